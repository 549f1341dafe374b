package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool that file, media and project work runs on (executor / EXECUTOR), and post/execute
 * that hand a finished job's result back to the main thread.
 */
public final class BackgroundExecutor {
    public static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "bg-worker");
        t.setDaemon(true);
        return t;
    });

    /** The same pool as executor. */
    public static final ExecutorService EXECUTOR = executor;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BackgroundExecutor() {
    }

    /** Runs a result task on the main thread. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void execute(Runnable task) {
        MAIN.post(task);
    }
}
