/*
 * Carries a priority level and a submission time alongside a FutureTask, so that priority-ordered
 * collections can rank pending tasks. Both constructors only record these two values. Whatever is
 * passed as commitTimeMs becomes the tie-breaker in compareTo.
 */
package app.executor;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import util.priority.Prioritized;

@SuppressWarnings("DebugTag")
public class FairPriorityFutureTask<V> extends FutureTask<V> implements Runnable, Prioritized, Comparable {

    public final long commitTimeMs;
    public final int priorityLevel;

    public FairPriorityFutureTask(Callable<V> callable, long commitTimeMs, int priority) {
        super(callable);
        this.commitTimeMs = commitTimeMs;
        this.priorityLevel = priority;
    }

    public FairPriorityFutureTask(Runnable runnable, V result, long commitTimeMs,
                                  int priority) {
        super(runnable, result);
        this.commitTimeMs = commitTimeMs;
        this.priorityLevel = priority;
    }

    @Override
    public int priority() {
        return priorityLevel;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        FairPriorityFutureTask task = (FairPriorityFutureTask) another;

        int result = Integer.compare(priorityLevel, task.priorityLevel);

        if (result == 0) {
            result = -Long.compare(commitTimeMs, task.commitTimeMs);
        }
        return result;
    }

    @Override
    public String toString() {
        return "FairPriorityFutureTask{" +
                "commitTimeMs=" + commitTimeMs +
                ", priority=" + priorityLevel +
                '}';
    }
}
