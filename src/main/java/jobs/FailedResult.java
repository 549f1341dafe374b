package jobs;

/** The result of work that ended with an exception. */
public class FailedResult {
    public final Throwable cause;
    public final boolean handled;

    public FailedResult(Throwable cause, boolean handled, int mask) {
        this.cause = cause;
        this.handled = handled;
    }
}
