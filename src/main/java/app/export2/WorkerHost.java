package app.export2;

/**
 * The shared host of the export worker threads that CrashHandler reports to; one instance.
 */
public final class WorkerHost {
    public static final WorkerHost instance = new WorkerHost();

    private WorkerHost() {
    }
}
