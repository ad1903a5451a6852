/*
 * Inserts three Book rows through MockUtil and reads them back with BookMapper, checking a batch
 * lookup by id and the by-name query.
 */
package com.jx.test.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jx.test.AbsSpringContextTest;
import com.jx.test.util.MockUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * description 示例: Mock数据后通过Mapper读取
 *
 */
class BookMapperTest extends AbsSpringContextTest {

    @Autowired
    private BookMapper bookMapper;

    @Test
    void mockDataThenQuery() {
        final List<Book> books = Arrays.asList(new Book(mockIdGenerator.nextId(), "example", 10),
                new Book(mockIdGenerator.nextId(), "example", 20), new Book(mockIdGenerator.nextId(), "other", 30));
        MockUtil.mockData(dataSource, books);

        // The ids are taken from the entities themselves, because each one was built with a
        // generated key.
        final List<Long> ids = books.stream().map(Book::getId).collect(Collectors.toList());
        assertEquals(3, bookMapper.selectBatchIds(ids).size());
        // Only the two "example" rows should match, and comparing lists expects prices 10 then 20
        // in that order.
        assertEquals(Arrays.asList(10, 20), bookMapper.selectByName("example").stream()
                .map(Book::getPrice).collect(Collectors.toList()));
    }
}
