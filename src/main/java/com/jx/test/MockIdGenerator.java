/*
 * Hands out table primary keys by delegating to MyBatis-Plus IdWorker, boxed as Long.
 */
package com.jx.test;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;

/**
 * description 生成表主键
 *
 */
public class MockIdGenerator {

    public Long nextId(){
        return IdWorker.getId();
    }
}
