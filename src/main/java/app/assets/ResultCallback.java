package app.assets;

/**
 * Size of the area a logo image is fitted into, handed to the tasks that load and place it.
 */
public class ResultCallback {
    public int width;
    public int height;

    public ResultCallback(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
