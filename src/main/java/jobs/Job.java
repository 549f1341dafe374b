package jobs;

import java.util.concurrent.CancellationException;

import coroutines.CoroutineContext;

/** A cancellable piece of background work, kept in a CoroutineContext under Job.Key. */
public interface Job extends CoroutineContext.Element {
    final class Key implements CoroutineContext.Key<Job> {
        public static final Key INSTANCE = new Key();

        private Key() {
        }
    }

    void cancel(CancellationException cause);
}
