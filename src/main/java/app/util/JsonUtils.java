/*
 * Converts between JSON and objects with one shared Jackson mapper for the whole process. Readers
 * turn off failure on unknown properties before parsing, and every method returns null on any
 * error instead of throwing.
 */
package app.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import serialization.SerializationIntrospector;

public class JsonUtils {

    /**
     * Shared by all callers and threads; settings changed by one call stay on the mapper for every
     * later call.
     */
    public static final ObjectMapper mapper = SerializationIntrospector.install(new ObjectMapper());

    /**
     * Json数据转java对象
     * @param jsonStr Json数据
     * @param tClass java对象class
     * @param <T> java对象类型
     * @return java对象，失败时返回null
     */
    public static <T> T fromJson(String jsonStr, Class<T> tClass) {
        // Set on every read, so JSON keys with no matching property are skipped instead of failing
        // the parse.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);    // 对于无法识别的属性不会抛异常，会忽略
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
    public static <T> T fromJsonParametric(String jsonStr, Class<?> tClass, Class<?>... parametersTypes) {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);    // 对于无法识别的属性不会抛异常，会忽略
        // Builds a generic type from the raw class and its arguments: List.class with Foo.class
        // gives List<Foo>, so elements are read as Foo rather than as maps.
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
    public static String toJson(Object object) {
        // Serialization ignores the unknown-property setting; any JsonProcessingException returns
        // null.
        try {
            return mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.toString();
            return null;
        }
    }
}
