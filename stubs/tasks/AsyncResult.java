// Stand-in for the Play services Task: a finished result or failure (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package tasks;

public class AsyncResult<T> {
    public final T result;
    public final Exception exception;

    public AsyncResult(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }
}
