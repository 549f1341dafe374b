/*
 * Single-method function type that maps a value of type T to a result of type R.
 */
package app.util.fn;

@FunctionalInterface
public interface ValueMapper<T,R> {
    R apply(T value);
}
