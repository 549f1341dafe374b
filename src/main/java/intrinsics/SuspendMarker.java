package intrinsics;

/** The value a suspending call returns when it has not finished yet. */
public final class SuspendMarker {
    public static final Object COROUTINE_SUSPENDED = new Object();

    private SuspendMarker() {
    }
}
