/*
 * Mutable integer rectangle with left, top, right and bottom edge fields.
 */
package app.geometry;

public class IntRect {

    public int left;
    public int top;
    public int right;
    public int bottom;
}
