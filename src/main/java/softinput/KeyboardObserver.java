package softinput;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible height shrinks by more than
 * a quarter of the screen the keyboard counts as open.
 */
public final class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface DialogCallback {
        void onOpened();

        void onClosed();
    }

    public final View root;
    public final DialogCallback callback;
    public boolean open;

    public KeyboardObserver(Activity activity, DialogCallback callback) {
        this.root = activity.getWindow().getDecorView();
        this.callback = callback;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        int screen = root.getRootView().getHeight();
        boolean nowOpen = screen - r.bottom > screen / 4;
        if (nowOpen != open) {
            open = nowOpen;
            if (open) callback.onOpened(); else callback.onClosed();
        }
    }

    public void release() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
