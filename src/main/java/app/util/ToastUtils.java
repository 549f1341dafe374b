/*
 * Shows short toasts from any thread. Calls made off the main looper are reposted to it through
 * one shared main-thread Handler. Null text, or a missing application context, drops the call
 * silently.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.prinevio.videoeditor.MyApplication;

/** Short toasts from any thread. */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(String text) {
        if (text == null || MyApplication.context == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.context, text, Toast.LENGTH_SHORT).show();
        } else {
            // The repost runs show again on the main thread, where the looper check now passes, so
            // each text is shown exactly once.
            MAIN.post(() -> show(text));
        }
    }

    public static void show(int resId) {
        if (MyApplication.context == null) return;
        show(MyApplication.context.getString(resId));
    }

    public static void showToast(String text) {
        show(text);
    }
}
