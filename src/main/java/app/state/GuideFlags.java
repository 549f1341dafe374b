package app.state;

/**
 * One-time guide flags of the editor, kept for the process: set once the user has seen the
 * feature they guide to.
 */
public final class GuideFlags {
    /** Set the first time a colour picker is opened from an element's colour view. */
    public static boolean colorPickerOpened;

    private GuideFlags() {
    }
}
