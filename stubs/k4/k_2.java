// Stand-in for the Play services Tasks helper (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package k4;

public final class k_2 {
    /** A finished task that failed with the exception. */
    public static h_2 a(Exception exception) {
        h_2 task = new h_2();
        task.exception = exception;
        task.complete = true;
        return task;
    }
}
