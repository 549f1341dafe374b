package app.preview;

import android.content.ComponentCallbacks2;

import pool.ResourcePool;
import texture.FrameBufferCache;
import texture.RenderContext;

public final class TrimCacheTask implements Runnable {

    private final PreviewPlayer owner;
    private final int level;


    @Override
    public final void run() {
        final PreviewPlayer owner = this.owner;
        int level = this.level;

        RenderContext texturePool = owner.timelinePlayer.texturePool;
        // Without a texture pool there is nothing to trim.
        if (texturePool != null) {
            ResourcePool pool = ((FrameBufferCache) texturePool).pool;
            // Below TRIM_MEMORY_RUNNING_LOW the cache shrinks to trimSize; at or above it the
            // cache is emptied.
            if (level < ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                pool.cache.trimToSize(pool.trimSize);
            } else {
                pool.cache.trimToSize(0);
            }
        }
    }

    public TrimCacheTask(PreviewPlayer owner, int level) {
        this.owner = owner;
        this.level = level;
    }
}
