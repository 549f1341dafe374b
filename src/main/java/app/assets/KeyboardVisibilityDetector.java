/*
 * Watches the activity's root content view and reports when the soft keyboard opens or closes,
 * judging by how much of the window stays visible after each layout pass. The constructor
 * registers the layout listener and a click handler that hides the keyboard, so creating the
 * detector is the only setup needed. The listener passed in must also be a KeyboardLayoutListener,
 * because the callbacks cast it to that type.
 */
package app.assets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import app.textset.input.KeyboardLayoutListener;

public class KeyboardVisibilityDetector {
    /**
     * Visible height from the previous layout pass; it starts at 0, so the first nonzero height is
     * always reported.
     */
    public int lastVisibleHeight;
    public View contentView;

    public KeyboardVisibilityListener listener;

    public KeyboardVisibilityDetector(final Activity activity, KeyboardVisibilityListener listener) {
        this.listener = listener;

        FrameLayout content = (FrameLayout)activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null && activity.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }
        });
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            contentView.getWindowVisibleDisplayFrame(rect);

            int visibleHeight = rect.bottom - rect.top;

            if (visibleHeight != lastVisibleHeight) {
                int screenHeight = contentView.getRootView().getHeight();
                int heightDifference = screenHeight - visibleHeight;
                // More than a quarter of the root height hidden counts as an open keyboard: with a
                // 2000-pixel root and a visible frame of 1200, the difference of 800 exceeds 500,
                // so 1200 is reported as open.
                if (heightDifference > (screenHeight / 4)) {//弹出了键盘
                    ((KeyboardLayoutListener) listener).onKeyboardChanged(screenHeight - heightDifference, true, contentView);
                } else {//没弹出键盘
                    ((KeyboardLayoutListener) listener).onKeyboardChanged(screenHeight, false, contentView);
                }
                lastVisibleHeight = visibleHeight;
            }
        }
    };

    public interface KeyboardVisibilityListener {
    }
}
