/*
 * An ArrayList of parsed JSON values with typed getters. Nested structures go through JSON.wrap,
 * so plain maps and lists come back as JSONObject or JSONArray. Numbers are read through Number or
 * parsed from their text.
 */
package json;

import java.util.ArrayList;

/** A parsed JSON array: elements are JSONObject, JSONArray or scalars. */
public class JSONArray extends ArrayList<Object> {

    public JSONObject getJSONObject(int index) {
        // A plain Map stored with add comes back as a new JSONObject on each call, so edits to it
        // do not reach the array.
        Object value = JSON.wrap(get(index));
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public JSONArray getJSONArray(int index) {
        Object value = JSON.wrap(get(index));
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    public <T> T getObject(int index, Class<T> type) {
        return JSON.convert(get(index), type);
    }

    public int getIntValue(int index) {
        Object value = get(index);
        // A double is truncated, so 2.9 gives 2, and null gives 0; the string "7" parses, while
        // "7.5" or "abc" throws NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue()
                : value == null ? 0 : Integer.parseInt(value.toString());
    }

    public Integer getInteger(int index) {
        Object value = get(index);
        // Unlike getIntValue, a null element stays null instead of becoming 0.
        return value == null ? null : getIntValue(index);
    }

    public float getFloatValue(int index) {
        Object value = get(index);
        // Null gives 0f; a non-numeric string throws NumberFormatException.
        return value instanceof Number ? ((Number) value).floatValue()
                : value == null ? 0f : Float.parseFloat(value.toString());
    }

    public float getFloat(int index) {
        return getFloatValue(index);
    }

    public String getString(int index) {
        Object value = get(index);
        return value == null ? null : value.toString();
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }
}
