// Stand-in for the ads SDK's AdSize (not rebuilt): width and height in dp; i is the 320x50
// banner, q the invalid size used when the screen cannot be measured; d marks an adaptive size.
package j2;

public class h_2 {
    public static final h_2 i = new h_2(320, 50);
    public static final h_2 q = new h_2(-3, -4);

    public final int width;
    public final int height;
    public boolean d;

    public h_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
