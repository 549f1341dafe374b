package textedit;

/**
 * One-time flags of the text editor panels.
 */
public final class TextEditFlags {
    /** Set once a colour was picked from a swatch. */
    public static boolean changed;
    /** Set once the text input was laid out. */
    public static boolean initialized;
    /** Set once the text input was opened. */
    public static boolean inputShown;

    private TextEditFlags() {
    }
}
