package app.assets;

/**
 * A rectangle chosen on screen, kept as its top-left corner and size.
 */
public class SelectionRect {
    public float x;
    public float y;
    public float width;
    public float height;

    public float getRight() {
        return x + width;
    }

    public float getBottom() {
        return y + height;
    }
}
