/*
 * Sets the system property env to DEV before tests and does nothing after them.
 */
package com.jx.test;

/**
 * description MockInterceptor默认实现
 *
 */
public class DefaultMockInterceptor implements MockInterceptor {

    @Override
    public void preHandler() {
        System.setProperty("env", "DEV");
    }

    @Override
    public void afterHandler() {}
}
