package dialog;

/**
 * Hooks for a dialog shown over the editor: the editor masks its views while the dialog shows and
 * restores them when it hides.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public interface DialogCallback {
        void onShow();

        void onHide();
    }
}
