package watchers;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's layout for the soft keyboard of an input dialog: when the visible part
 * of the window shrinks by more than a quarter of the screen the keyboard counts as shown, and
 * when it grows back the keyboard (and with it the dialog) counts as hidden. Each change is told
 * once.
 */
public class GlobalLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface DialogCallback {
        void onShown();

        void onHidden();
    }

    public final Activity activity;
    public final DialogCallback callback;
    public final Rect visibleFrame = new Rect();
    public boolean shown;

    public GlobalLayoutWatcher(Activity activity, DialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        View decor = activity.getWindow().getDecorView();
        decor.getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = decor.getRootView().getHeight();
        boolean keyboardShown = screenHeight > 0 && screenHeight - visibleFrame.bottom > screenHeight / 4;
        if (keyboardShown && !shown) {
            shown = true;
            callback.onShown();
        } else if (!keyboardShown && shown) {
            shown = false;
            callback.onHidden();
        }
    }
}
