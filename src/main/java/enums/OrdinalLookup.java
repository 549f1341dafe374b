package enums;

/** Maps a 1-based mode number to its 0-based position in a mode table. */
public final class OrdinalLookup {
    private OrdinalLookup() {
    }

    public static int ordinal(int mode) {
        return mode - 1;
    }
}
