/*
 * Static null-safe equality helpers: both delegate to Objects.equals, so two nulls are equal.
 */
package app.connection;

import java.util.Objects;

/** Null-safe equality (two nulls are equal). */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
