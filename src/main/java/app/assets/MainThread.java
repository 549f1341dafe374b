package app.assets;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs work on the main (UI) thread. */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs each task on the main thread: at once when already there, else posted. */
    public static final Executor executor = command -> {
        if (Looper.myLooper() == Looper.getMainLooper()) command.run();
        else handler.post(command);
    };

    /** The same main-thread executor. */
    public static final Executor inst = executor;

    private MainThread() {
    }

    public static void post(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }
}
