package continuations;

import coroutines.Continuation;
import intrinsics.SuspendMarker;
import kotlin.ResultKt;

/**
 * A suspending body run as a state machine: invokeSuspend runs it from the current state with the
 * result it was resumed with, and its outcome goes on to completion.
 */
public abstract class BaseContinuationImpl implements Continuation<Object> {
    public final Continuation<Object> completion;

    public BaseContinuationImpl(Continuation<Object> completion) {
        this.completion = completion;
    }

    /** Runs the body; returns its outcome or SuspendMarker.COROUTINE_SUSPENDED. */
    protected abstract Object invokeSuspend(Object result) throws Throwable;

    public Continuation<Object> create(Continuation<Object> completion) {
        throw new UnsupportedOperationException("create(Continuation) has not been overridden");
    }

    public Continuation<Object> create(Object receiver, Continuation<Object> completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    @Override
    public final void resumeWith(Object result) {
        // Finished bodies hand their outcome up the chain in a loop rather than by recursion.
        BaseContinuationImpl current = this;
        Object outcome = result;
        while (true) {
            Continuation<Object> next = current.completion;
            try {
                outcome = current.invokeSuspend(outcome);
                if (outcome == SuspendMarker.COROUTINE_SUSPENDED) {
                    return;
                }
            } catch (Throwable error) {
                outcome = ResultKt.createFailure(error);
            }
            if (next instanceof BaseContinuationImpl) {
                current = (BaseContinuationImpl) next;
            } else {
                next.resumeWith(outcome);
                return;
            }
        }
    }
}
