package intrinsics;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import functions.SuspendFunction2;

/** ReceiverSuspendLambda for a block that takes a receiver before the continuation. */
public class ContextReceiverSuspendLambda extends ReceiverSuspendLambda {
    public ContextReceiverSuspendLambda(Continuation<Object> completion, CoroutineContext context, SuspendFunction2 block, Object receiver) {
        super(completion, context, continuation -> block.invoke(receiver, continuation));
    }
}
