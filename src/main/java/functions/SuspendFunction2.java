package functions;

/** A two-argument function that may return SuspendMarker.COROUTINE_SUSPENDED. */
public interface SuspendFunction2 {
    Object invoke(Object receiver, Object continuation);
}
