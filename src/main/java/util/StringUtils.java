package util;

import android.text.TextUtils;

import java.util.Objects;

/** Null-safe equality of ids, names and configs (two nulls are equal). */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isSame(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** True when a equals b, or a is null or empty. */
    public static boolean equalsOrEmpty(CharSequence a, CharSequence b) {
        return TextUtils.isEmpty(a) || TextUtils.equals(a, b);
    }
}
