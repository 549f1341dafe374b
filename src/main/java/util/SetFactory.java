/*
 * Returns an ArraySet for up to 256 items, or up to 128 when compact; above that it returns a
 * HashSet with load factor 0.75 if compact and 1.0 otherwise.
 */
package util;

import androidx.collection.ArraySet;

import java.util.HashSet;
import java.util.Set;

public final class SetFactory {

    public static Set createSet(int capacity, boolean compact) {
        if (capacity <= (!compact ? 256 : 128)) {
            return new ArraySet(capacity);
        }
        if (compact) {
            return new HashSet(capacity, 0.75f);
        }
        return new HashSet(capacity, 1.0f);
    }
}
