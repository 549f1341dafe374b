package app.render.context;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.LinkedList;

import gl.FrameBuffer;
import gl.GlFrameBuffer;
import pipeline.RenderContext;
import pool.PoolLruCache;
import pool.ResourcePool;

/**
 * The render context: a pool of texture-backed frame buffers, keyed by "widthxheight". obtain/acquire hand out an idle
 * buffer of that size or create one; recycle/release give it back. Idle buffers sit in an LRU
 * bounded by cacheLimit bytes; evicted ones are destroyed. Use on the GL thread only.
 */
public class FrameBufferCache extends RenderContext {
    public static final String TAG = "FrameBufferCache";
    /**
     * Default idle limit: 64 MB of RGBA pixels.
     */
    public static final int DEFAULT_CACHE_LIMIT = 64 * 1024 * 1024;

    public final ResourcePool<String, FrameBuffer> pool;

    public FrameBufferCache(int width, int height) {
        this(width, height, DEFAULT_CACHE_LIMIT);
    }

    public FrameBufferCache(int width, int height, int cacheLimit) {
        super(width, height);
        pool = new ResourcePool<String, FrameBuffer>() {
            @Override
            public int sizeOf(@NonNull FrameBuffer fb) {
                return Math.max(1, fb.getSize() * 4);
            }

            @Override
            public void dispose(@NonNull FrameBuffer fb) {
                GlFrameBuffer.release(fb);
            }

            @Override
            public String tagOf(@NonNull FrameBuffer fb) {
                return keyOf(fb.getWidth(), fb.getHeight());
            }
        };
        pool.cacheLimit = cacheLimit;
        pool.availableLruTrimHelper = (android.util.LruCache) new PoolLruCache(pool, cacheLimit);
        pool.initialized = true;
    }

    public static String keyOf(int width, int height) {
        return width + "x" + height;
    }

    /**
     * A frame buffer of width x height with one colour texture, or null when it cannot be made.
     * count is the number of colour targets the caller draws to; one texture serves them all.
     */
    public FrameBuffer obtain(int count, int width, int height, String tag) {
        if (width <= 0 || height <= 0) {
            Log.e(TAG, "obtain: illegal size " + width + "x" + height + " " + tag);
            return null;
        }
        String key = keyOf(width, height);
        FrameBuffer fb = null;
        LinkedList<FrameBuffer> idle = pool.available.get(key);
        if (idle != null && !idle.isEmpty()) {
            fb = idle.getFirst();
            // Removing from the LRU also drops it from the available list (PoolLruCache).
            pool.availableLruTrimHelper.remove(fb);
            if (idle.contains(fb)) {
                idle.remove(fb);
                if (idle.isEmpty()) {
                    pool.available.remove(key);
                }
            }
        } else {
            fb = GlFrameBuffer.createWithTexture(width, height);
            if (fb == null) {
                return null;
            }
            pool.curSize += pool.sizeOf(fb);
        }
        LinkedList<FrameBuffer> used = pool.inUse.get(key);
        if (used == null) {
            used = new LinkedList<>();
            pool.inUse.put(key, used);
        }
        used.add(fb);
        Integer refs = pool.inUseRefCounts.get(fb);
        pool.inUseRefCounts.put(fb, refs == null ? 1 : refs + 1);
        return fb;
    }

    public FrameBuffer acquire(int count, int width, int height, String tag) {
        return obtain(count, width, height, tag);
    }

    /**
     * Returns a buffer got from obtain. It stays alive in the idle LRU until evicted.
     */
    public void recycle(FrameBuffer fb) {
        if (fb == null) {
            return;
        }
        Integer refs = pool.inUseRefCounts.get(fb);
        if (refs == null) {
            Log.e(TAG, "recycle: not from this pool " + fb);
            return;
        }
        if (refs > 1) {
            pool.inUseRefCounts.put(fb, refs - 1);
            return;
        }
        pool.inUseRefCounts.remove(fb);
        String key = pool.tagOf(fb);
        LinkedList<FrameBuffer> used = pool.inUse.get(key);
        if (used != null) {
            used.remove(fb);
            if (used.isEmpty()) {
                pool.inUse.remove(key);
            }
        }
        LinkedList<FrameBuffer> idle = pool.available.get(key);
        if (idle == null) {
            idle = new LinkedList<>();
            pool.available.put(key, idle);
        }
        idle.add(fb);
        pool.availableLruTrimHelper.put(fb, fb);
    }

    public void release(FrameBuffer fb) {
        recycle(fb);
    }

    /**
     * Destroys every idle buffer and forgets the ones still handed out.
     */
    public void release() {
        pool.availableLruTrimHelper.evictAll();
        pool.available.clear();
        pool.inUse.clear();
        pool.inUseRefCounts.clear();
        pool.curSize = 0;
    }
}
