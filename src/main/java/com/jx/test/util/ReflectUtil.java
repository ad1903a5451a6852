/*
 * Reads a named field from an object by reflection, private fields included, and turns any
 * reflective failure into an IllegalStateException.
 */
package com.jx.test.util;

import java.lang.reflect.Field;

/**
 * description 反射工具类
 *
 */
public final class ReflectUtil {

    /**
     * description 获取对象字段值(含私有字段)
     * @param obj 对象
     * @param fieldName 字段名
     * @return 字段值
     */
    public static Object getFieldValue(final Object obj, final String fieldName) {
        try {
            // getDeclaredField searches only the object's own runtime class, so a field declared
            // in a superclass is not found and ends in the exception below.
            final Field field = obj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("getFieldValue " + fieldName + " err", e);
        }
    }

    private ReflectUtil(){
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
