package json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.List;
import java.util.Map;

/**
 * Small JSON entry point over Jackson: parses text into JSONObject/JSONArray trees, converts
 * trees to beans (by public field, renamed by FieldKey, Exported ones left out) and beans to text.
 * Unknown keys are ignored.
 */
public final class JSON {

    public static final ObjectMapper MAPPER = serialization.SerializationIntrospector.install(new ObjectMapper())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.PUBLIC_ONLY);

    private JSON() {
    }

    /** Parses a JSON array text; null for null/empty text or text that is not an array. */
    public static JSONArray parseArray(String text) {
        Object value = parse(text);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    /** Parses a JSON object text; null for null/empty text or text that is not an object. */
    public static JSONObject parseObject(String text) {
        Object value = parse(text);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public static <T> T parseObject(String text, Class<T> type) {
        if (text == null || text.isEmpty()) return null;
        try {
            return MAPPER.readValue(text, type);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad json for " + type.getSimpleName(), e);
        }
    }

    public static Object parse(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            return wrap(MAPPER.readValue(text, Object.class));
        } catch (Exception e) {
            throw new IllegalArgumentException("bad json", e);
        }
    }

    public static String toJSONString(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot write " + value, e);
        }
    }

    public static <T> T convert(Object tree, Class<T> type) {
        if (tree == null) return null;
        return MAPPER.convertValue(tree, type);
    }

    /** Turns Jackson's maps and lists into JSONObject/JSONArray, recursively. */
    @SuppressWarnings("unchecked")
    static Object wrap(Object value) {
        if (value instanceof JSONObject || value instanceof JSONArray) return value;
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                object.put(e.getKey(), wrap(e.getValue()));
            }
            return object;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object o : (List<Object>) value) array.add(wrap(o));
            return array;
        }
        return value;
    }
}
