package app.export2;

/**
 * Swallows uncaught exceptions. The thread still terminates afterwards.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final CrashHandler INSTANCE = new CrashHandler();

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // The exception is ignored; only the shared WorkerHost instance is read.
        WorkerHost host = WorkerHost.instance;
    }
}
