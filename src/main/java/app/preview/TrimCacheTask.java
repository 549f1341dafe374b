/*
 * Shrinks the renderer's idle frame-buffer pool in response to a memory-trim level, whenever the
 * renderer has a texture pool. That pool must be a FrameBufferCache, or the cast throws.
 */
package app.preview;

import android.content.ComponentCallbacks2;

import pool.ResourcePool;
import app.render.context.FrameBufferCache;
import pipeline.RenderContext;

public final class TrimCacheTask implements Runnable {

    private final PreviewPlayer owner;
    private final int level;


    @Override
    public final void run() {
        final PreviewPlayer owner = this.owner;
        int level = this.level;

        RenderContext texturePool = owner.timelinePlayer.texturePool;
        if (texturePool != null) {
            ResourcePool pool = ((FrameBufferCache) texturePool).pool;
            // Below TRIM_MEMORY_RUNNING_LOW the idle cache shrinks to half its limit; at or above it the
            // cache is emptied.
            if (level < ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                // For example, a cacheLimit of 64 trims the available entries down to 32.
                pool.availableLruTrimHelper.trimToSize(pool.cacheLimit / 2);
            } else {
                pool.availableLruTrimHelper.trimToSize(0);
            }
        }
    }

    public TrimCacheTask(PreviewPlayer owner, int level) {
        this.owner = owner;
        this.level = level;
    }
}
