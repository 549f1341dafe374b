package signals;

/** Something suspended that can be woken with the outcome it waited for. */
public interface Resumable<T> {
    /** Resumes with result: the value, or a failure made by kotlin.ResultKt.createFailure. */
    void resumeWith(Object result);
}
