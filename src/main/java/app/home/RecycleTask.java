/*
 * Runnable that, when run, casts target to a Thumbnail and releases its cacheEntry; mode is stored
 * but run never reads it.
 */
package app.home;

import app.thumb.Thumbnail;

/**
 * Thumbnail recycling for ThumbManager (mode 1): drops the thumbnail's pool reference.
 */
public final class RecycleTask implements Runnable {
    public final Object target;
    public final int mode;

    public RecycleTask(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        Thumbnail thumbnail = (Thumbnail) target;
        // A thumbnail with no cache entry has nothing to release, so the task then does nothing.
        if (thumbnail.cacheEntry != null) {
            thumbnail.cacheEntry.release();
        }
    }
}
