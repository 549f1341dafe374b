package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import androidx.annotation.StyleRes;

/**
 * A Dialog whose show does nothing while the owning Activity is finishing or destroyed, and whose
 * dismiss does nothing once it is destroyed.
 * Any Throwable is logged and swallowed.
 */
public class SafeDialog extends Dialog {

    public Context ownerContext;

    public SafeDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.ownerContext = context;
    }

    @Override
    public void show() {
        try {
            if (isShowing()) return;
            if (ownerContext instanceof Activity) {
                Activity activity = (Activity) ownerContext;
                if (activity.isDestroyed() || activity.isFinishing()) return;
            }
            super.show();
        } catch (Throwable e) {
            Log.e("出错了", "show: " + e);
        }
    }

    @Override
    public void dismiss() {
        try {
            // dismiss is skipped only for a destroyed Activity; a finishing one still dismisses so
            // the dialog window is detached.
            if (!isShowing()) return;
            if (ownerContext instanceof Activity) {
                Activity activity = (Activity) ownerContext;
                if (activity.isDestroyed()) return;
            }
            super.dismiss();
        } catch (Throwable e) {
            Log.e("出错了", "show: " + e);
        }
    }
}
