package app.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's handler on the main thread, and the check that a call runs on it.
 */
public final class MainHandlerHolder {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler mainHandler = handler;

    private MainHandlerHolder() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Throws when called off the main thread. */
    public static void checkThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("Not on the main thread.");
        }
    }

    public static void checkMainThread() {
        checkThread();
    }
}
