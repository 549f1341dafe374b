package app.assets;

/**
 * An integer rectangle given by its left/top corner and its size, e.g. where the logo mask sits
 * in its container.
 */
public class CurveSet {
    public int left;
    public int top;
    public int width;
    public int height;

    public CurveSet(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getRight() {
        return left + width;
    }

    public int getBottom() {
        return top + height;
    }
}
