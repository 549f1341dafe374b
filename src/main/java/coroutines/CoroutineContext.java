package coroutines;

/** A set of elements of a piece of work (its job, ...), looked up by key. */
public interface CoroutineContext {
    interface Key<E extends Element> {
    }

    interface Element extends CoroutineContext {
    }

    <E extends Element> E get(Key<E> key);
}
