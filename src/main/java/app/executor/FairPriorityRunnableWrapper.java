/*
 * Wraps a plain Runnable with a priority, a commit time and an optional debug name, so that it can
 * sit in a priority queue. It has the same natural ordering as FairPriorityFutureTask: higher
 * priority first, then earlier commit time on ties. Running the wrapper forwards to the wrapped
 * task.
 */
package app.executor;

import androidx.annotation.NonNull;

import util.priority.Prioritized;

public final class FairPriorityRunnableWrapper implements Runnable, Prioritized, Comparable {
    public final long commitTimeMs;
    /**
     * Stays null when the three-argument constructor is used; toString prints it as given.
     */
    public final String debugName;
    public final int priorityLevel;
    public final Runnable task;

    public FairPriorityRunnableWrapper(Runnable task, int priority, long commitTimeMs) {
        this.task = task;
        this.priorityLevel = priority;
        this.commitTimeMs = commitTimeMs;
        this.debugName = null;
    }

    public FairPriorityRunnableWrapper(Runnable task, int priority, long commitTimeMs, String debugName) {
        this.task = task;
        this.priorityLevel = priority;
        this.commitTimeMs = commitTimeMs;
        this.debugName = debugName;
    }

    @Override // util.priority.Prioritized
    public int priority() {
        return this.priorityLevel;
    }

    @Override
    public void run() {
        // Reads the field into a local once, then does nothing if no task was given.
        Runnable task = this.task;
        if (task != null) {
            task.run();
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "FairPriorityRunnableWrapper{real=" + this.task + ", priority=" + this.priorityLevel + ", commitTimeMs=" + this.commitTimeMs + ", debugName='" + this.debugName + '\'' + '}';
    }

    @Override // java.lang.Comparable
    public int compareTo(@NonNull Object another) {
        FairPriorityRunnableWrapper task = (FairPriorityRunnableWrapper) another;
        int result = Integer.compare(this.priorityLevel, task.priorityLevel);
        // Equal priorities fall back to the negated time comparison, so a wrapper committed at 100
        // ranks above one committed at 200.
        return result == 0 ? -Long.compare(this.commitTimeMs, task.commitTimeMs) : result;
    }
}
