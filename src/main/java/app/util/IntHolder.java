/*
 * Holds one global mutable int, starting at zero, shared through a static field.
 */
package app.util;

public class IntHolder {
    public static int value = 0;
}
