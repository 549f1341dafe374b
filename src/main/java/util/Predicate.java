/*
 * Generic single-method test that reports whether a non-null input matches.
 */
package util;

import androidx.annotation.NonNull;

public interface Predicate<T> {
    boolean apply(@NonNull T input);
}
