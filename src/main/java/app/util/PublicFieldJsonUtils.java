/*
 * Converts JSON to objects and back using only public fields, through its own shared Jackson
 * mapper kept apart from JsonUtils. Each method sets field-only public visibility before use, and
 * the mapper keeps these settings for later calls; every error returns null.
 */
package app.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import serialization.SerializationIntrospector;

/**
 * 公共字段json工具
 * 序列化和反序列化时只管公共字段
 */
public class PublicFieldJsonUtils {

    /**
     * Separate from JsonUtils.mapper, so the visibility changes made here do not alter that
     * mapper.
     */
    public static final ObjectMapper mapper = SerializationIntrospector.install(new ObjectMapper());

    /**
     * Json数据转java对象
     * @param jsonStr Json数据
     * @param tClass java对象class
     * @param <T> java对象类型
     * @return java对象，失败时返回null
     */
    public static <T> T fromJsonPublicFields(String jsonStr, Class<T> tClass) {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);    // 对于无法识别的属性不会抛异常，会忽略
        // With getters and setters hidden and only public fields visible, private fields and bean
        // properties are neither read nor written.
        mapper.setVisibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.NONE);  // 禁用 set、get 函数映射
        mapper.setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD,JsonAutoDetect.Visibility.PUBLIC_ONLY);  // 只映射公共字段
        try {
            return mapper.readValue(jsonStr, tClass);
        } catch (Exception e) {
            e.toString();
            return null;
        }
    }

    /**
     * Json数据转java对象
     * @param jsonStr Json数据
     * @param tClass java对象class
     * @param <T> java对象类型
     * @return java对象，失败时返回null
     */
    public static <T> T fromJsonPublicFieldsParametric(String jsonStr, Class<?> tClass, Class<?>... parametersTypes) {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);    // 对于无法识别的属性不会抛异常，会忽略
        mapper.setVisibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.NONE);  // 禁用 set、get 函数映射
        mapper.setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD,JsonAutoDetect.Visibility.PUBLIC_ONLY);  // 只映射公共字段
        // Same parametric building as JsonUtils: the raw class with its argument classes, such as
        // Map.class with String.class and Foo.class for Map<String, Foo>.
        JavaType type = mapper.getTypeFactory().constructParametricType(tClass ,parametersTypes);
        try {
            return mapper.readValue(jsonStr, type);
        } catch (Exception e) {
            e.toString();
            return null;
        }
    }

    /**
     * java对象转Json数据
     * @param object java对象
     * @return Json数据，失败时返回null
     */
    public static String toJsonPublicFields(Object object) {
        try {
            // Visibility is set again here so a serialization done before any read still uses only
            // public fields; unknown-property handling does not matter for writing.
            mapper.setVisibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.NONE);  // 禁用 set、get 函数映射
            mapper.setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE);
            mapper.setVisibility(PropertyAccessor.FIELD,JsonAutoDetect.Visibility.PUBLIC_ONLY);  // 只映射公共字段
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            e.toString();
            return null;
        }
    }
}
