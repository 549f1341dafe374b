package continuations;

import coroutines.Continuation;
import coroutines.CoroutineContext;

/** A BaseContinuationImpl that runs in a given context. */
public abstract class ContinuationImpl extends BaseContinuationImpl {
    private final CoroutineContext context;

    public ContinuationImpl(Continuation<Object> completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    /** The continuation to resume this one through; no context element intercepts, so it is this one. */
    public Continuation<Object> intercepted() {
        return this;
    }
}
