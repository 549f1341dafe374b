package app.observer;

import android.graphics.Rect;
import android.view.View;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

import dialog.DialogCallback;
import dialog.DialogHelper;

/**
 * Tells a dialog callback when the soft keyboard opens (onShow) and closes (onHide) over the
 * editor: it listens to the layout of the editor's root view, and counts the keyboard as open
 * while more than a quarter of the root's height is covered.
 */
public final class ActivityObserver implements DialogCallback {
    public final CompositionActivity host;
    public final DialogHelper.DialogCallback callback;
    public boolean keyboardShown;

    public ActivityObserver(CompositionActivity host, DialogHelper.DialogCallback callback) {
        this.host = host;
        this.callback = callback;
        host.root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        View root = host.root;
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        boolean shown = height > 0 && height - visible.bottom > height / 4;
        if (shown == keyboardShown) return;
        keyboardShown = shown;
        if (shown) {
            callback.onShow();
        } else {
            callback.onHide();
        }
    }
}
