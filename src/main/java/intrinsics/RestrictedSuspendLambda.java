package intrinsics;

import continuations.BaseContinuationImpl;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;
import functions.SuspendFunction;

/**
 * Runs a suspending block that is not a state machine of its own, for a completion in the empty
 * context: the first resume calls the block, the second (after it suspended) passes its result on.
 */
public class RestrictedSuspendLambda extends BaseContinuationImpl {
    private final SuspendFunction<Continuation<Object>, Object> block;
    private int label;

    public RestrictedSuspendLambda(Continuation<Object> completion, SuspendFunction<Continuation<Object>, Object> block) {
        super(completion);
        this.block = block;
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return SuspendLambdaSteps.step(this, label++, result, block);
    }
}
