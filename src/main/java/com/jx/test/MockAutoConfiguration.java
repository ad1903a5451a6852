/*
 * Spring configuration that wires tests to an in-memory H2 database in MySQL mode, with
 * MyBatis-Plus reading mappers and aliases from mock.properties. The properties are read once when
 * the class loads. The pool feeds the session factory, which the mapper scanner finds by its bean
 * name, and a DataSourceInitializer runs the init script when the context starts. Beans with a
 * missing-bean condition give way to beans of the same type the context already defines.
 */
package com.jx.test;

import com.baomidou.mybatisplus.autoconfigure.MybatisPlusProperties;
import com.baomidou.mybatisplus.extension.spring.MybatisSqlSessionFactoryBean;
import com.jx.test.util.MockUtil;

import java.io.IOException;
import java.util.Properties;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcConnectionPool;
import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.init.DataSourceInitializer;
import org.springframework.jdbc.datasource.init.DatabasePopulator;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.util.StringUtils;

/**
 * description Mock的自动配置
 *
 */
public class MockAutoConfiguration {
    /**
     * Read from the classpath at class init; if reading fails, MockUtil returns an empty
     * Properties and every lookup below yields null. The keys used are mapperLocations,
     * typeAliasesPackage, baseMapper and initScript.
     */
    private static final Properties MOCK_PROPERTIES = MockUtil.loadProperties("mock.properties");


    @Bean(name = "h2DataSource", destroyMethod = "dispose")
    @ConditionalOnMissingBean(JdbcConnectionPool.class)
    public JdbcConnectionPool jdbcConnectionPool(){

        // DB_CLOSE_DELAY=-1 keeps the named in-memory database testDb alive for the life of the
        // JVM even after all pooled connections close, so its data persists between tests that
        // share it. DATABASE_TO_UPPER=false keeps identifier case as written. The pool is disposed
        // when the context closes.
        return JdbcConnectionPool.create("jdbc:h2:mem:testDb;MODE=MySql;DB_CLOSE_DELAY=-1;DB_CLOSE_ON_EXIT=FALSE;DATABASE_TO_UPPER=false;CASE_INSENSITIVE_IDENTIFIERS=TRUE",
                "sa", "");
    }

    /**
     * description mybatis sqlSessionFactory
     * @return 返回SqlSessionFactory
     */
    @Primary
    @Bean(name = "sqlSessionFactoryH2")
    public MybatisSqlSessionFactoryBean sqlSessionFactoryBean(JdbcConnectionPool h2DataSource) throws IOException {
        MybatisSqlSessionFactoryBean sqlSessionFactoryBean = new MybatisSqlSessionFactoryBean();
        sqlSessionFactoryBean.setDataSource(h2DataSource);

        // The property is resolved as one location pattern, and every match becomes a mapper XML
        // resource.
        sqlSessionFactoryBean.setMapperLocations(new PathMatchingResourcePatternResolver()
                .getResources(MOCK_PROPERTIES.getProperty("mapperLocations")));

        sqlSessionFactoryBean.setTypeAliasesPackage(MOCK_PROPERTIES.getProperty("typeAliasesPackage"));
        return sqlSessionFactoryBean;
    }

    /**
     * description mybatis mapper 扫描
     * @return 返回MapperScannerConfigurer
     */
    @Primary
    @Bean
    public MapperScannerConfigurer mapperScannerConfigurer() {
        MapperScannerConfigurer mapperScannerConfigurer = new MapperScannerConfigurer();
        mapperScannerConfigurer.setBasePackage(MOCK_PROPERTIES.getProperty("baseMapper"));
        // Refers by name to the factory bean above, so renaming sqlSessionFactoryH2 there breaks
        // mapper wiring.
        mapperScannerConfigurer.setSqlSessionFactoryBeanName("sqlSessionFactoryH2");
        return mapperScannerConfigurer;
    }

    @Bean
    @ConditionalOnMissingBean(MybatisPlusProperties.class)
    public MybatisPlusProperties mybatisPlusProperties() {
        MybatisPlusProperties mybatisPlusProperties = new MybatisPlusProperties();
        mybatisPlusProperties.setTypeAliasesPackage(MOCK_PROPERTIES.getProperty("typeAliasesPackage"));
        mybatisPlusProperties.setMapperLocations(StringUtils
                .split(MOCK_PROPERTIES.getProperty("mapperLocations"), ","));
        return mybatisPlusProperties;
    }

    @Bean
    @ConditionalOnMissingBean(MockIdGenerator.class)
    public MockIdGenerator mockIdGenerator(){
        return new MockIdGenerator();
    }

    @Bean
    public DataSourceInitializer dataSourceInitializer(final DataSource dataSource) {
        final DataSourceInitializer initializer = new DataSourceInitializer();
        initializer.setDataSource(dataSource);
        initializer.setDatabasePopulator(databasePopulator());
        return initializer;
    }

    private DatabasePopulator databasePopulator() {
        final ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
        populator.addScripts(new PathMatchingResourcePatternResolver()
                .getResource(MOCK_PROPERTIES.getProperty("initScript")));
        populator.setSqlScriptEncoding("UTF-8");
        // Failed DROP statements are ignored, so a script can drop tables that do not exist yet in
        // a fresh database, while any other failing statement aborts context startup.
        populator.setIgnoreFailedDrops(true);
        populator.setContinueOnError(false);
        return populator;
    }
}
