package coroutines;

import signals.Resumable;

/** The rest of a suspended piece of work, resumed with its result, and the context it runs in. */
public interface Continuation<T> extends Resumable<T> {
    CoroutineContext getContext();
}
