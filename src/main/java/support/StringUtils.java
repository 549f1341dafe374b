package support;

import jobs.FailedResult;

/** State markers of a finishing piece of work and the unwrapping of its final state. */
public final class StringUtils {
    /** The work has its result but still waits for its children. */
    public static final Object COMPLETING_WAITING_CHILDREN = new Object();

    private StringUtils() {
    }

    /** The result held by a final state (a FailedResult stays as it is). */
    public static Object unboxState(Object state) {
        return state instanceof Incomplete ? ((Incomplete) state).value : state;
    }

    /** A state that wraps a result not yet delivered. */
    public static final class Incomplete {
        public final Object value;

        public Incomplete(Object value) {
            this.value = value;
        }
    }
}
