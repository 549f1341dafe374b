/*
 * Small array helpers: comma joining into a StringBuilder, plus linear membership tests for int
 * and object arrays.
 */
package util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.connection.ObjectUtils;

public final class ArrayUtils {
    public static <T> void appendJoined(@NonNull StringBuilder sb, @NonNull T[] array) {
        int length = array.length;
        for (int i = 0; i < length; i++) {
            // Items are separated by a comma with no space, and a null element appends as null, so
            // {1, null} gives 1,null.
            if (i != 0) {
                sb.append(",");
            }
            sb.append(array[i]);
        }
    }

    public static boolean contains(@Nullable int[] values, int value) {
        if (values == null) {
            return false;
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean containsItem(@NonNull T[] items, @Nullable T item) {
        // A null array is treated as empty and yields false, despite the annotation; equality goes
        // through ObjectUtils.equal.
        int length = items != null ? items.length : 0;
        for (int i = 0; i < length; i++) {
            if (ObjectUtils.equal(items[i], item)) {
                return i >= 0;
            }
        }
        return false;
    }
}
