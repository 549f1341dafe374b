package intrinsics;

import coroutines.Continuation;
import functions.SuspendFunction;
import kotlin.ResultKt;

/** The two states shared by the suspend-lambda wrappers. */
final class SuspendLambdaSteps {
    private SuspendLambdaSteps() {
    }

    static Object step(Continuation<Object> self, int label, Object result, SuspendFunction<Continuation<Object>, Object> block) {
        if (label == 0) {
            // A failure it was started with is thrown before the block runs.
            ResultKt.throwOnFailure(result);
            return block.invoke(self);
        }
        if (label == 1) {
            // The block suspended and has now resumed this with its result.
            ResultKt.throwOnFailure(result);
            return result;
        }
        throw new IllegalStateException("This coroutine had already completed");
    }
}
