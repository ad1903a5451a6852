/*
 * Base for Spring Boot tests that start no web environment and take their context from
 * MockAutoConfiguration, handing subclasses its H2 pool and id generator. Once per test class,
 * static hooks find every MockInterceptor registered for ServiceLoader and call preHandler before
 * the tests and afterHandler after them.
 */
package com.jx.test;

import java.util.ServiceLoader;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.extension.ExtendWith;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit.jupiter.SpringExtension;

/**
 * 单元测试父类{@code AbsSpringContextTest.java}
 *
 */
@ExtendWith(SpringExtension.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.NONE)
@ContextConfiguration(classes = MockAutoConfiguration.class)
public abstract class AbsSpringContextTest {

    private static final Logger log = LoggerFactory.getLogger(AbsSpringContextTest.class);

    /**
     * The qualifier picks the bean named h2DataSource, so a DataSource registered under another
     * name is never injected here.
     */
    @Autowired
    @Qualifier("h2DataSource")
    protected DataSource dataSource;

    @Autowired
    protected MockIdGenerator mockIdGenerator;

    @BeforeAll
    static void init(){
        log.info("init test mock");
        final ServiceLoader<MockInterceptor> interceptors = ServiceLoader.load(MockInterceptor.class);
        interceptors.forEach(MockInterceptor::preHandler);
    }

    @AfterAll
    static void after(){

        log.info("after test mock");
        // A new loader creates new interceptor instances, so anything an interceptor stores in its
        // fields during preHandler is not visible to afterHandler.
        final ServiceLoader<MockInterceptor> interceptors = ServiceLoader.load(MockInterceptor.class);
        interceptors.forEach(MockInterceptor::afterHandler);
    }

}
