/*
 * MyBatis-Plus mapper for Book that adds a by-name query to the inherited methods.
 */
package com.jx.test.example;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

/**
 * description 示例Mapper, selectByName见mapper/BookMapper.xml
 *
 */
public interface BookMapper extends BaseMapper<Book> {
    List<Book> selectByName(String name);
}
