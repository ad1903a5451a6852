/*
 * MyBatis-Plus entity for t_book that stores name in the book_name column and keeps id and price
 * under their field names, serving as sample data for the mock and mapper tests.
 */
package com.jx.test.example;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * description 示例实体: 表t_book
 *
 */
@TableName(Book.TABLE)
public class Book {
    // 静态字段不是列
    public static final String TABLE = "t_book";

    private Long id;

    @TableField("book_name")
    private String name;

    private Integer price;

    public Book() {}

    public Book(Long id, String name, Integer price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getPrice() {
        return price;
    }
}
