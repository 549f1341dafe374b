/*
 * Maps a playback time to a frame index of a FrameSource and draws that frame onto a Canvas from
 * decoded bitmaps kept in a BitmapCache. The constructor uses the given pool, or makes and
 * initialises its own when given null, then starts a TaskRunnable on a single decode thread.
 * setTimeUs updates the shared volatile frameIdx and wakes waiters on entries. drawFrame blocks on
 * entries until an entry for the current key appears in the list, which stays sorted by frame
 * index. release(), which runs only once, stops the executor, and afterwards setTimeUs and
 * drawFrame throw.
 */
package video.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import app.anim.reveal.TaskRunnable;
import app.export2.NamedThreadFactory;
import app.media.TextBuilder;
import bitmap.BitmapCache;
import bitmap.BitmapUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SerialFrameRenderer {
    public static int staticId = 0;
    public final FrameSource model;
    /**
     * Each instance takes the next value of the static counter, so ids differ within a process.
     */
    public final String id = TextBuilder.of("SerialFrameRenderer").append(staticId++).toString();
    public final BitmapCache pool;
    public final LinkedList<BitmapCache.PoolEntry> entries;
    public final Comparator<BitmapCache.PoolEntry> entryOrder;
    public final ExecutorService executor;
    public volatile int frameIdx = 0;
    public boolean ownsPool;

    public SerialFrameRenderer(BitmapCache pool, FrameSource model) {
        if (pool == null) {
            this.pool = new BitmapCache();
            this.pool.init(1);
            this.ownsPool = true;
        } else {
            this.pool = pool;
        }
        this.model = model;
        this.entries = new LinkedList<>();
        this.entryOrder = new FrameIndexComparator(this);
        this.executor = Executors.newSingleThreadExecutor(NamedThreadFactory.DECODE);
        // The decode task starts as soon as the renderer is built, before any time has been set,
        // so frameIdx begins at 0.
        executor.execute(new TaskRunnable(this, this.pool, 3));
    }

    /**
     * Decodes outside the lock, then checks the key again under the pool lock; if an entry
     * appeared in the meantime, the new bitmap is recycled and the existing entry is returned.
     * Returns null if decoding yields no bitmap.
     */
    public final BitmapCache.PoolEntry acquireFrame(int frameIdx) {
        String key = frameKey(frameIdx);
        BitmapCache.PoolEntry pe = pool.releaseByKey(key);
        if (pe == null) {
            Bitmap bitmap = model.decodeFrame(frameIdx);
            if (bitmap != null) {
                pool.reentrantLock.lock();
                try {
                    pe = pool.releaseByKey(key);
                    if (pe == null) {
                        pe = pool.obtain(key, bitmap, 1);
                    } else {
                        BitmapUtils.recycle(bitmap);
                    }
                } finally {
                    pool.reentrantLock.unlock();
                }
            }
        }
        return pe;
    }

    // reusable probe entry used as the search key into the decoded frame list
    public BitmapCache.PoolEntry pendingEntry;

    // keys have the form "<model id>#<frame index>"
    public final int parseFrameIndex(String key) {
        // Uses the last '#', so a model id that contains '#' still parses, e.g. "clip#a#12" gives
        // 12. A key with no '#' is parsed whole.
        int separatorPos = key.lastIndexOf("#");
        int index = Integer.parseInt(key.substring(separatorPos + 1));
        return index;
    }

    public final String frameKey(int frameIdx) {
        return model.id() + "#" + frameIdx;
    }

    public volatile boolean abandoned;

    /**
     * Only the first call has any effect. With sync true it blocks until the decode task has
     * ended, and an interrupt is rethrown unchecked.
     */
    public void release(boolean sync) {
        if (abandoned) return;
        abandoned = true;

        frameIdx = 0;

        executor.shutdown();
        if (sync) {
            try {
                executor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public volatile boolean looping = true;

    public boolean setTimeUs(long timeUs) {
        if (abandoned) throw new IllegalStateException("abandoned.");


        long durationUs = model.durationUs();

        // Negative times clamp to 0. Past the end, looping wraps, e.g. duration 1000 and time 2500
        // give 2500 % 1001 = 497; otherwise the time clamps to 1000.
        if (timeUs < 0) {
            timeUs = 0;
        } else if (timeUs > durationUs) {
            if (this.looping) {
                timeUs = timeUs % (durationUs + 1);
            } else {
                timeUs = durationUs;
            }
        }

        int frameIdx = model.timeUs2FrameIdx(timeUs);
        boolean changed = frameIdx != this.frameIdx;
        this.frameIdx = frameIdx;

        // Wakes a drawFrame waiting for a frame, so it searches again with the new index.
        synchronized (entries) {
            entries.notifyAll();
        }
        return changed;
    }

    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();

    public void drawFrame(@NonNull Canvas canvas) {
        if (abandoned) throw new IllegalStateException("abandoned.");


        // Clears to transparent first, so a timed-out wait leaves an empty frame rather than the
        // previous one.
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        srcRect.set(0, 0, model.srcW(), model.srcH());
        // The whole source frame is stretched to the whole canvas, without keeping its aspect
        // ratio.
        dstRect.set(0, 0, canvas.getWidth(), canvas.getHeight());

        synchronized (entries) {
            if (pendingEntry == null) {
                pendingEntry = pool.new PoolEntry("", null);
            }
            // The probe entry only carries a key; the comparator compares frame indices, so
            // entries must be kept sorted by index.
            acquire(pendingEntry, frameKey(frameIdx));

            int p;
            long start = System.currentTimeMillis();
            // Searches again after every wake-up, using the possibly changed frameIdx, and gives
            // up 10 s after the first search. Each wait lasts at most the remaining time, and at
            // least 1 ms.
            while ((p = Collections.binarySearch(entries, pendingEntry, entryOrder)) < 0) {
                if (System.currentTimeMillis() - start > 10 * 1000) {
                    return;
                }
                try {
                    entries.wait(Math.max(1, 10 * 1000 - (System.currentTimeMillis() - start)));
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                acquire(pendingEntry, frameKey(frameIdx));
            }
            BitmapCache.PoolEntry entry = entries.get(p);
            Bitmap v = null;
            if (entry != null) {
                v = entry.value;
            }

            if (v != null) {
                canvas.drawBitmap(v, srcRect, dstRect, null);
            }
        }

    }

    private static void acquire(BitmapCache.PoolEntry pe, String key) {
        // The shared probe must not be referenced when its key is reused.
        if (pe.refCount > 0) throw new RuntimeException("???");
        pe.key = key;
    }
}
