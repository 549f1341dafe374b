/*
 * Runs tasks through a ThreadPoolExecutor whose work queue is a PriorityBlockingQueue ordered by
 * FairPriorityComparator. Callables passed to submit are wrapped by newTaskFor into
 * FairPriorityFutureTask. Each wrapper is stamped with the current time and takes its priority
 * from Prioritized, or 0 otherwise. The comparator then takes higher priorities first and, among
 * equal priorities, earlier submissions first.
 */
package app.executor;

import java.util.Collection;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import util.priority.Prioritized;

/**
 * ThreadPoolExecutor 提供了公平的优先级队列特性。
 *
 * 优先级越大，越先执行。
 */
public class FairPriorityThreadPool extends ThreadPoolExecutor {

    public FairPriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                  TimeUnit unit, ThreadFactory threadFactory) {
        // The initial capacity of 11 only sizes the heap, because PriorityBlockingQueue grows
        // without bound. Since offer on it never fails, the pool never starts threads beyond
        // corePoolSize.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new FairPriorityQueue(11, new FairPriorityComparator()), threadFactory);
    }

    @SuppressWarnings({"unchecked", "DebugTag"})
    @Override
    public RunnableFuture newTaskFor(Callable callable) {
        RunnableFuture future;
        if (callable instanceof Prioritized) {
            int priority = ((Prioritized) callable).priority();
            future = new FairPriorityFutureTask<>(callable, System.currentTimeMillis(), priority);
        } else {
            future = new FairPriorityFutureTask<>(callable, System.currentTimeMillis(), 0);
        }
        return future;
    }

    public static final class FairPriorityComparator implements Comparator {

        @SuppressWarnings("ConstantConditions")
        @Override
        public int compare(Object o1, Object o2) {
            Runnable r1 = (Runnable) o1;
            Runnable r2 = (Runnable) o2;

            // Runnables that are not Prioritized count as priority 0.
            int p1 = r1 instanceof Prioritized ? ((Prioritized) r1).priority() : 0;
            int p2 = r2 instanceof Prioritized ? ((Prioritized) r2).priority() : 0;
            // Negated so that a larger priority sorts toward the head. For example, p1 = 2 and p2
            // = 5 give 1, so the second task is taken first.
            int result = -Integer.compare(p1, p2);
            if (result == 0) {
                // Only FairPriorityFutureTask carries a time here; anything else counts as 0 and
                // so sorts ahead of timed tasks of the same priority. This includes a
                // FairPriorityRunnableWrapper passed to execute.
                long t1 = r1 instanceof FairPriorityFutureTask ? ((FairPriorityFutureTask) r1).commitTimeMs : 0L;
                long t2 = r2 instanceof FairPriorityFutureTask ? ((FairPriorityFutureTask) r2).commitTimeMs : 0L;
                result = Long.compare(t1, t2);
            }
            return result;
        }
    }

    public static final class FairPriorityQueue<E> extends PriorityBlockingQueue<E> {

        public FairPriorityQueue() {
        }

        public FairPriorityQueue(int initialCapacity) {
            super(initialCapacity);
        }

        public FairPriorityQueue(int initialCapacity, Comparator<? super E> comparator) {
            super(initialCapacity, comparator);
        }

        public FairPriorityQueue(Collection<? extends E> c) {
            super(c);
        }

        /**
         * Each override only delegates to PriorityBlockingQueue.
         */
        @Override
        public boolean offer(E e) {
            return super.offer(e);
        }

        @Override
        public E poll() {
            return super.poll();
        }

        @Override
        public E take() throws InterruptedException {
            return super.take();
        }

        @Override
        public E poll(long timeout, TimeUnit unit) throws InterruptedException {
            return super.poll(timeout, unit);
        }
    }
}
