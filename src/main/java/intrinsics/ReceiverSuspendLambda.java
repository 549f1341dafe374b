/*
 * Runs a suspending block as a continuation with the given context, stepping through
 * SuspendLambdaSteps: the first resume runs the block, and a second resume after it suspended
 * returns the block's result to the completion.
 */
package intrinsics;

import continuations.ContinuationImpl;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import functions.SuspendFunction;

/** As RestrictedSuspendLambda, for a completion whose context is not the empty one. */
public class ReceiverSuspendLambda extends ContinuationImpl {
    private final SuspendFunction<Continuation<Object>, Object> block;
    private int label;

    public ReceiverSuspendLambda(Continuation<Object> completion, CoroutineContext context, SuspendFunction<Continuation<Object>, Object> block) {
        super(completion, context);
        this.block = block;
    }

    @Override
    protected Object invokeSuspend(Object result) {
        // The post-increment passes the old label, so calls see 0, then 1, then 2, which throws.
        return SuspendLambdaSteps.step(this, label++, result, block);
    }
}
