/*
 * Callback that receives two values and returns nothing; usable as a lambda target.
 */
package app.util;

@FunctionalInterface
public interface PairConsumer<T, U> {

    void accept(T t, U u);
}
