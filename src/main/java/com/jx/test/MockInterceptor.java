/*
 * Hooks that run around a test class, discovered through ServiceLoader by AbsSpringContextTest.
 */
package com.jx.test;

/**
 * description 测试前后拦截器
 *
 */
public interface MockInterceptor {
    void preHandler();
    void afterHandler();
}
