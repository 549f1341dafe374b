package intrinsics;

import coroutines.Continuation;
import functions.SuspendFunction2;

/** RestrictedSuspendLambda for a block that takes a receiver before the continuation. */
public class RestrictedReceiverSuspendLambda extends RestrictedSuspendLambda {
    public RestrictedReceiverSuspendLambda(Continuation<Object> completion, SuspendFunction2 block, Object receiver) {
        super(completion, continuation -> block.invoke(receiver, continuation));
    }
}
