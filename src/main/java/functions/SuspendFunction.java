package functions;

/** A one-argument function (its argument is the continuation) that may return SuspendMarker.COROUTINE_SUSPENDED. */
public interface SuspendFunction<P, R> {
    R invoke(P continuation);
}
