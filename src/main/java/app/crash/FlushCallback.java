/*
 * Receives a result produced on a background thread, as CrashRecorder.loadLogs uses it.
 */
package app.crash;

public interface FlushCallback<T> {

    void onResult(T result);

}
