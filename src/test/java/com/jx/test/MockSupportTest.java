/*
 * Tests the mock-data helpers against a Spring context: the environment property set before tests
 * run, id generation, inserting entities as t_book rows and reading them back through BookMapper,
 * SQL generation for objects without a table or values, ordered DbSetup operations, and property
 * file loading. Inserted rows take their keys from mockIdGenerator.
 */
package com.jx.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.jx.test.example.Book;
import com.jx.test.example.BookMapper;
import com.jx.test.util.MockUtil;
import com.ninja_squad.dbsetup.Operations;

import java.util.Arrays;

import org.apache.ibatis.type.JdbcType;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * description 拦截器、主键、Mock数据与资源加载的测试
 *
 */
class MockSupportTest extends AbsSpringContextTest {

    @Autowired
    private BookMapper bookMapper;

    @Test
    void defaultInterceptorSetsEnv() {
        // The test sets nothing itself, so the property must already be DEV from setup done before
        // it runs.
        assertEquals("DEV", System.getProperty("env"));
    }

    @Test
    void nextIdIsDistinct() {
        assertNotEquals(mockIdGenerator.nextId(), mockIdGenerator.nextId());
    }

    @Test
    void mockDataMapsFieldsAndSkipsUnmapped() {
        final Long id = mockIdGenerator.nextId();
        final Long nullPriceId = mockIdGenerator.nextId();
        final Long annotatedId = mockIdGenerator.nextId();
        // The list mixes a plain Book, a bare Object with no table mapping, a Book with a null
        // price and an AnnotatedBook. The bare Object is expected to be skipped rather than fail
        // the call.
        MockUtil.mockData(dataSource, Arrays.asList(new Book(id, "fields", 7), new Object(),
                new Book(nullPriceId, "fields", null), new AnnotatedBook(annotatedId)));
        MockUtil.mockData(dataSource, new Book(mockIdGenerator.nextId(), "single", 8));

        final Book book = bookMapper.selectById(id);
        assertEquals("fields", book.getName());
        assertEquals(7, book.getPrice());
        // A null price is expected to be stored as SQL NULL and read back as null.
        assertNull(bookMapper.selectById(nullPriceId).getPrice());
        // The value 9 comes from the field initializer in AnnotatedBook, not from a constructor
        // argument.
        assertEquals(9, bookMapper.selectById(annotatedId).getPrice());
        // This row was written through the single-object overload of mockData.
        assertEquals(8, bookMapper.selectByName("single").get(0).getPrice());
    }

    /**
     * description 带非列字段与无列名注解的t_book实体
     */
    @TableName(Book.TABLE)
    static class AnnotatedBook {
        /**
         * With no annotation on id, its column name is taken from the field name, the same as
         * Book's id.
         */
        private final Long id;

        @TableField(jdbcType = JdbcType.INTEGER)
        private final Integer price = 9;

        /**
         * exist = false marks remark as not a column of t_book.
         */
        @TableField(exist = false)
        private final String remark = "not a column";

        AnnotatedBook(Long id) {
            this.id = id;
        }
    }

    @Test
    void genInsertSqlGivesNullWithoutTableOrValues() {
        // A bare Object has no @TableName, and an empty Book has a table but only null values, so
        // both are expected to give null.
        assertNull(MockUtil.genInsertSql(new Object()));
        assertNull(MockUtil.genInsertSql(new Book()));
    }

    @Test
    void mockDataWithOperationsRunsInOrder() {
        MockUtil.mockData(dataSource, new Book(mockIdGenerator.nextId(), "gone", 1));
        // The operations run in list order. The delete clears every row, including the "gone" one,
        // and then the insert adds id 1, so the count below is 1.
        MockUtil.mockDataWithOperations(dataSource, Arrays.asList(Operations.deleteAllFrom(Book.TABLE),
                Operations.insertInto(Book.TABLE).columns("id", "book_name").values(1L, "kept").build()));

        assertEquals(1L, bookMapper.selectCount(null));
        assertEquals("kept", bookMapper.selectById(1L).getName());
    }

    @Test
    void loadPropertiesReadsOrGivesEmpty() {
        // Both loaders read mock.properties from the classpath, and for a missing file they return
        // an empty Properties rather than null or an exception.
        assertEquals("classpath:init.sql", MockUtil.loadProperties("mock.properties").getProperty("initScript"));
        assertEquals("com.jx.test.example", MockUtil.loadAllProperties("mock.properties").getProperty("baseMapper"));
        assertTrue(MockUtil.loadProperties("missing.properties").isEmpty());
        assertTrue(MockUtil.loadAllProperties("missing.properties").isEmpty());
    }
}
