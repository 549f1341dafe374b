/*
 * A LinkedHashMap of parsed JSON values whose typed getters coerce or fall back to defaults. A
 * missing key and a null value read alike: null for objects and strings, 0 for numbers and false
 * for booleans. Nested maps and lists pass through JSON.wrap, and conversion to beans and text
 * goes through the shared mapper.
 */
package json;

import java.util.LinkedHashMap;

/** A parsed JSON object: keys in document order, values are JSONObject, JSONArray or scalars. */
public class JSONObject extends LinkedHashMap<String, Object> {

    public JSONObject getJSONObject(String key) {
        // A plain Map stored under the key is wrapped into a new JSONObject each call, so edits to
        // the result do not reach this map.
        Object value = JSON.wrap(get(key));
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public JSONArray getJSONArray(String key) {
        Object value = JSON.wrap(get(key));
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public int getIntValue(String key) {
        Object value = get(key);
        // A double is truncated, so 3.7 gives 3; a string "12" parses, while "12.5" throws
        // NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue()
                : value == null ? 0 : Integer.parseInt(value.toString());
    }

    public boolean getBooleanValue(String key) {
        Object value = get(key);
        // Booleans return as is; any other value is true only if its text equals "true" ignoring
        // case, so 1 and "yes" read as false.
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }

    public boolean getBoolean(String key) {
        return getBooleanValue(key);
    }

    public float getFloatValue(String key) {
        Object value = get(key);
        // Null gives 0f; a non-numeric string throws NumberFormatException.
        return value instanceof Number ? ((Number) value).floatValue()
                : value == null ? 0f : Float.parseFloat(value.toString());
    }

    public <T> T toJavaObject(Class<T> type) {
        return JSON.convert(this, type);
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }
}
