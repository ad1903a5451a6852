/*
 * Turns MyBatis-Plus annotated model objects into DbSetup insert operations by reflection and runs
 * them against a given DataSource; it also loads properties files. mockData passes models to
 * genInsertSqlOperations, which calls genInsertSql on each model and drops any that yield no
 * insert. It then wraps the rest in one sequence, launched through a single tracker shared by all
 * calls.
 */
package com.jx.test.util;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.ninja_squad.dbsetup.DbSetup;
import com.ninja_squad.dbsetup.DbSetupTracker;
import com.ninja_squad.dbsetup.Operations;
import com.ninja_squad.dbsetup.destination.DataSourceDestination;
import com.ninja_squad.dbsetup.operation.Operation;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * description Mock工具类
 *
 */
public final class MockUtil {
    private static final Logger log = LoggerFactory.getLogger(MockUtil.class);
    /**
     * The tracker is private and skipNextLaunch is never called on it, so launchIfNecessary
     * launches on every call.
     */
    private static final DbSetupTracker DB_SETUP_TRACKER = new DbSetupTracker();

    /**
     * description Mock单个表数据
     * @param models models
     */
    public static <T> void mockData(final DataSource h2DataSource, final List<T> models){
        // An empty list, or one whose models all yield no insert, gives an empty sequence that
        // touches no table.
        DB_SETUP_TRACKER.launchIfNecessary(new DbSetup(new DataSourceDestination(h2DataSource),
                Operations.sequenceOf(genInsertSqlOperations(models))));
    }

    /**
     * description Mock单个数据
     * @param model 数据model
     */
    public static <T> void mockData(DataSource h2DataSource, T model){
        mockData(h2DataSource, Collections.singletonList(model));
    }


    /**
     * description 操作Mock数据
     * @param operations 操作
     */
    public static <T> void mockDataWithOperations(DataSource h2DataSource, final List<Operation> operations){
        DB_SETUP_TRACKER.launchIfNecessary(new DbSetup(new DataSourceDestination(h2DataSource),
                Operations.sequenceOf(operations.toArray(new Operation[operations.size()]))));
    }

    /**
     * description 加载资源
     * @param resource 资源名
     * @return 返回加载资源
     */
    public static Properties loadAllProperties(final String resource) {
        Properties props = new Properties();
        try {
            // Merges every classpath resource with this name; on IOException the error is logged
            // and an empty Properties is returned, never null.
            props = PropertiesLoaderUtils.loadAllProperties(resource);
        } catch (IOException e) {
            log.error("loadAllProperties {} err", resource, e);
        }
        return props;
    }

    /**
     * description properties
     * @param resource 加载资源
     * @return Properties
     */
    public static Properties loadProperties(String resource) {
        Properties props = new Properties();
        try {
            // A path without a prefix resolves on the classpath, and only that single resource is
            // read; on failure the result is empty, not null.
            props = PropertiesLoaderUtils.loadProperties(new PathMatchingResourcePatternResolver().getResource(resource)
            );
        } catch (IOException e) {
            log.error("loadAllProperties {} err", resource, e);
        }
        return props;
    }


    /**
     * description 生成单个数据Insert SQL
     * @param model model
     * @return operation
     */
    public static <T> Operation genInsertSql(T model) {

        // A null model throws NullPointerException here; a class without @TableName yields null,
        // which genInsertSqlOperations skips.
        final TableName tableName = model.getClass().getAnnotation(TableName.class);

        if (null == tableName) {
            return null;
        }

        Operations.deleteAllFrom(tableName.value());

        // Only fields declared on the model's own class are read, not inherited ones; their order
        // is unspecified, but each column is appended together with its value, so the pairs stay
        // aligned.
        final Field[] fields = model.getClass().getDeclaredFields();

        final List<String> columns = new ArrayList<>();
        final List<Object> values = new ArrayList<>();

        for (final Field field : fields) {

            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            final Object value = ReflectUtil.getFieldValue(model, field.getName());
            // Null fields are omitted from the insert. Example: @TableName("user") with id=1,
            // name="a" under @TableField("user_name") and age=null gives columns [id, user_name]
            // and values [1, "a"].
            if (null != value) {
                final TableField tableField = field.getAnnotation(TableField.class);
                // 跳过表中不存在的字段
                if (null != tableField && !tableField.exist()) {
                    continue;
                }
                // An empty @TableField value falls back to the Java field name.
                if (null != tableField && !tableField.value().isEmpty()) {
                    columns.add(tableField.value());
                } else {
                    columns.add(field.getName());
                }
                values.add(value);
            }
        }

        // When no field has a value, the model yields null instead of an insert with no columns.
        return CollectionUtils.isNotEmpty(columns) ?
                Operations.insertInto(tableName.value())
                .columns(columns.toArray(new String[columns.size()])).values(values.toArray(new Object[values.size()]))
                .build() : null;
    }

    /**
     * description 批量Insert操作
     * @param models models
     * @return Operation List
     */
    public static <T> Operation[] genInsertSqlOperations(List<T> models){
        List<Operation> operations = new ArrayList<>();

        models.forEach(model -> {
            final Operation operation = genInsertSql(model);
            // 跳过无法生成Insert SQL的model
            if (null != operation) {
                operations.add(operation);
            }
        });

        return operations.toArray(new Operation[operations.size()]);
    }

    private MockUtil(){
        // Throwing here also stops creation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
