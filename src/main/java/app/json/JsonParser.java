package app.json;

import android.text.TextUtils;

import app.util.JsonUtils;

/** Parses config JSON text into a class (null for empty or malformed text). */
public final class JsonParser {
    private JsonParser() {
    }

    public static <T> T parse(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) return null;
        return JsonUtils.fromJson(json, type);
    }

    /** Parses into a generic type, e.g. (json, ArrayList.class, Foo.class) for a List of Foo. */
    public static Object parse(String json, Class<?> type, Class<?>... parameterTypes) {
        if (TextUtils.isEmpty(json)) return null;
        return JsonUtils.fromJsonParametric(json, type, parameterTypes);
    }
}
