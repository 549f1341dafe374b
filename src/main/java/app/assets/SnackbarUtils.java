package app.assets;

import android.widget.Toast;

import com.prinevio.videoeditor.MyApplication;

/**
 * Short user messages (a toast on the main thread with the application context), by string
 * resource or text.
 */
public final class SnackbarUtils {
    private SnackbarUtils() {
    }

    public static void show(final String message) {
        if (message == null || MyApplication.context == null) return;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.context, message, Toast.LENGTH_SHORT).show();
            }
        }, 0L);
    }

    public static void show(int resId) {
        if (MyApplication.context == null) return;
        show(MyApplication.context.getString(resId));
    }

    public static void showMessage(int resId) {
        show(resId);
    }
}
