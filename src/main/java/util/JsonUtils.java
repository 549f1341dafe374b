/*
 * Writes a string map as a JSON object into a StringBuilder, quoting keys and values and writing a
 * null value as the bare literal null.
 */
package util;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class JsonUtils {
    public static void appendJsonMap(@NonNull StringBuilder sb, @NonNull HashMap<String, String> map) {
        sb.append("{");
        boolean first = true;
        // Key order follows HashMap iteration order, so it is not fixed.
        for (String key : map.keySet()) {
            if (!first) {
                sb.append(",");
            }
            String value = map.get(key);
            sb.append("\"");
            sb.append(escapeJson(key));
            sb.append("\":");
            if (value == null) {
                sb.append("null");
            } else {
                sb.append("\"");
                sb.append(escapeJson(value));
                sb.append("\"");
            }
            first = false;
        }
        sb.append("}");
    }

    private static String escapeJson(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added before a quote
        // is not doubled again: a"b becomes a\"b.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
