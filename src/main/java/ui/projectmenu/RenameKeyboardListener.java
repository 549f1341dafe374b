/*
 * Requests the soft keyboard for the popup's rename field once the rename panel's slide-in
 * animation ends. It reads renameEditText from the popup at that moment rather than holding the
 * field itself.
 */
package ui.projectmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class RenameKeyboardListener extends AnimatorListenerAdapter {

    /**
     * Source of renameEditText at animation end; it must be non-null when the animation finishes.
     */
    public final ProjectMenuPopup popup;

    public RenameKeyboardListener(ProjectMenuPopup projectMenuPopup) {
        popup = projectMenuPopup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        EditText edit = this.popup.renameEditText;
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
