package numeric;

/**
 * A width:height ratio, e.g. (1, 1) for square; floatValue() is width / height.
 */
public final class ExportThreadConfig {
    public final int width;
    public final int height;

    public ExportThreadConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float floatValue() {
        return width * 1f / height;
    }
}
