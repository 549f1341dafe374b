package app.textedit.listener;

/**
 * Process-wide state of the text colour panels: initialized is set once the user has used a
 * colour panel's "apply shape colours to text" action.
 */
public final class TextEditState {
    public static boolean initialized;

    private TextEditState() {
    }
}
