package sizing;

/**
 * Rounds pixel counts for offscreen buffers up to a multiple of 16, the granularity GPUs allocate
 * textures in.
 */
public final class Alignment {
    public static final int ALIGN = 16;

    private Alignment() {
    }

    public static int align(int value) {
        if (value <= 0) {
            return 0;
        }
        return (value + ALIGN - 1) / ALIGN * ALIGN;
    }
}
