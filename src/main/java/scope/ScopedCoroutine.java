package scope;

import support.StringUtils;

/**
 * A piece of work run within a scope: it completes once with its result, then waits for the
 * children it started before its final state is known.
 */
public class ScopedCoroutine {
    private Object state;
    private int activeChildren;

    public synchronized void childStarted() {
        activeChildren++;
    }

    public synchronized void childFinished() {
        if (activeChildren > 0) activeChildren--;
    }

    /**
     * Completes with result (only the first call counts); returns the final state, or
     * COMPLETING_WAITING_CHILDREN while children still run.
     */
    public synchronized Object makeCompletingOnce(Object result) {
        if (state == null) state = result;
        return activeChildren > 0 ? StringUtils.COMPLETING_WAITING_CHILDREN : state;
    }
}
