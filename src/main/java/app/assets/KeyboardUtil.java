/*
 * Shows or hides the soft keyboard for a view through the system input method service.
 */
package app.assets;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil  {

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        if (view.getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * 打开键盘
     */
    public static void showKeyboard(View view) {
        if (view.getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // After asking the service to show the keyboard for this view, it also toggles the
        // keyboard; a toggle flips the current state rather than forcing it open.
        imm.showSoftInput(view, 2);
        imm.toggleSoftInput(2, 1);
    }
}
