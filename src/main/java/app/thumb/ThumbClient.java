/*
 * Produces thumbnails for one media source over a time range. extractRange submits an extraction
 * task, and AlignThumbRange keeps a list of slots, each empty or filled, on a power-of-two
 * millisecond grid, plus a sorted map of key-frame thumbs. updateAlign reshapes that grid for a
 * new range and keeps the slots that still fit. doReuseExtractAndNotify then picks the first
 * extractor that initialises, pulls key frames and accurate frames through the two callbacks, and
 * fills empty slots from the shared bitmap pool through the manager's record cache. Each bitmap
 * held by a slot or key thumb is a pool entry reference: it is retained before a list is posted to
 * the listener, and released if posting fails or the slot is dropped. Setting braked makes
 * checkBrake throw ThumbException, which aborts extraction between steps.
 */
package app.thumb;

import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Supplier;

import app.bitmap.BitmapPool;
import app.bitmap.BitmapPool.PooledBitmap;
import app.common.ListDispatchTask;
import app.common.SlotMissTask;
import bitmap.BitmapUtils;
import app.tasks.ThumbsTask;
import app.thumb2.ThumbExtractor;
import app.thumb2.ThumbExtractor.AccurateFrameCallback;
import app.thumb2.ThumbExtractor.AccurateFrameItem;
import app.thumb2.ThumbExtractor.KeyFrameCallback;
import app.thumb2.ThumbExtractor.KeyFrameItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class ThumbClient {
    /**
     * Counts constructed clients; each instance copies the current value into serial and its log
     * tag.
     */
    public static int instanceCount = 0;
    public final int serial = instanceCount++;

    public final String tag = "ThumbClient " + serial;

    public final ThumbManager context;
    public final Object path;

    public final List<Supplier<ThumbExtractor>> extractorFactories;
    public final int thumbArea;

    /**
     * The extraction most recently submitted by extractRange, kept so that a newer range can
     * cancel it.
     */
    public Future<?> pending;

    public final RangeAndGap range = new RangeAndGap();

    public final AlignThumbRange alignRange;

    public ThumbListener listener;

    /**
     * Monitor guarding braked; checkBrake and AbandonableBase.isAbandoned both read braked under
     * it.
     */
    public final int[] lock = new int[0];
    /**
     * Once true, checkBrake throws and both callbacks report themselves abandoned.
     */
    public boolean braked;

    public boolean abandoned;

    public boolean stopped;

    public ThumbClient(ThumbManager context, @NonNull Object path, List<Supplier<ThumbExtractor>> extractorFactories, int thumbArea) {
        this.context = context;
        this.path = path;
        this.extractorFactories = extractorFactories;
        this.thumbArea = thumbArea;

        this.alignRange = new AlignThumbRange();
    }

    /**
     * Called between extraction steps; the thrown ThumbException unwinds out of
     * doReuseExtractAndNotify, whose finally block still releases the extractor.
     */
    public void checkBrake(String message) {
        synchronized (lock) {
            if (braked) throw new ThumbException(message);
        }
    }

    /**
     * Guards entry points: once abandoned, a client rejects new work with IllegalStateException.
     */
    public final void checkAbandoned() {
        if (abandoned) {
            throw new IllegalStateException(tag + " has been abandoned.");
        }

        Looper.myLooper();
    }

    /**
     * Rejects an end before start or a non-positive gap, records the request in range, then hands
     * the work to the manager's executor.
     */
    public void extractRange(
        long start, long end,
        long gap) {
        checkAbandoned();

        if (end < start || gap <= 0 || gap <= 0) {
            throw new IllegalArgumentException("s->" + start + " e->" + end + " g->" + gap + " eg->" + gap);
        }

        range.start = start;
        range.end = end;
        range.gap = gap;

        Looper.myLooper();
        // Cancelling first interrupts the task for the old range before the new range's task is
        // queued.
        if (pending != null) {
            pending.cancel(true);
            pending = null;
        }

        pending = context.executor.submit(new ThumbTasks.ExtractTask(
            this,
            start, end,
            gap, gap,
            0
        ));
    }

    // Rounds value up to the next multiple of unit.
    public static long alignUp(long value, long unit) {
        // Example: alignUp(2500, 1000) adds 1000 to get 3500, and integer division and
        // multiplication then give 3000; an exact multiple such as 2000 comes back unchanged. unit
        // must be non-zero, or the modulo throws ArithmeticException.
        return value % unit == 0 ? value : (value + unit) / unit * unit;
    }

    /**
     * Slot grid for the aligned window [alignStart, alignEnd): slot i covers alignStart + i *
     * alignGap. alignStart is kept a multiple of alignGap, so thumbAt and swapThumb can index by
     * division. As an inner class it shares the client's path, thumbArea, context and lock.
     */
    public class AlignThumbRange {

        public long alignStart = 0;
        public long alignEnd = 0;
        public long alignGap;

        /**
         * One Thumbnail per grid slot, in time order; a slot without a bitmap waits to be filled
         * from the pool or by accurate extraction. Because this is a LinkedList, get and set by
         * index walk the list.
         */
        public final List<Thumbnail> alignThumbs;
        /**
         * Number of slots currently holding a bitmap: every fill increments it and every release
         * of a slot decrements it. updateAlign treats size() == alignThumbCnt as meaning every
         * slot is filled.
         */
        public int alignThumbCnt;

        /**
         * Key-frame thumbs keyed by real frame time, sorted so notifyAccurate can use ceiling and
         * floor lookups. Each value holds one pool reference, released when it is replaced or
         * removed.
         */
        public final TreeMap<Long, Thumbnail> keyedThumbs;

        public final KeyThumbCallback keyCallback;
        public final AccurateThumbCallback accurateCallback;

        public AlignThumbRange() {
            // twice the largest power-of-two millisecond count within one second, in microseconds
            long us = TimeUnit.SECONDS.toMicros(1) / 1000L;
            long gap = 1000L;
            if (us >= 1) {
                int shift = 0;
                while (us != 1) {
                    us >>= 1;
                    shift++;
                }
                // us starts at 1000 and halves nine times by integer division to reach 1, so shift
                // is 9. shift + 1 binds before <<, giving 1 << 10 = 1024, so the gap is 1024000.
                gap = 1000L * (us << shift + 1);
            }
            alignGap = gap;

            alignThumbs = new LinkedList<>();
            alignThumbCnt = 0;

            keyedThumbs = new TreeMap<>();

            keyCallback = new KeyThumbCallback();
            accurateCallback = new AccurateThumbCallback();
        }

        /**
         * only called by AccurateThumbCallback
         */
        public static Thumbnail thumbAt(AlignThumbRange owner, long time) {
            // Floors time to the grid and converts it to a slot index: gap 16000, alignStart 32000
            // and time 70000 give origin 64000 and index 2. A time outside the window makes get
            // throw IndexOutOfBoundsException.
            long gap = owner.alignGap;
            long origin = time / gap * gap;
            return owner.alignThumbs.get((int) ((origin - owner.alignStart) / gap));
        }

        // for example: gap will be 16ms when input is 22ms or 30ms
        public final long floorGap(long gap) {
            // Input is in microseconds. The result is the largest power-of-two millisecond count
            // not above it, back in microseconds, so 5000 gives ms 5, shift 2 and a result of
            // 4000. Anything under 1000 yields 1000.
            long ms = gap / 1000L;
            if (ms < 1) {
                return 1000;
            }
            int shift = 0;
            while (ms != 1) {
                ms >>= 1;
                shift++;
            }
            return (ms << shift) * 1000;
        }

        /**
         * Receives key frames from the extractor and stores them in keyedThumbs; extractKey sets
         * exactSeek before each pass, and onKeyFrames reads it to decide whether to post the first
         * keyed thumb.
         */
        public class KeyThumbCallback extends AbandonableBase implements KeyFrameCallback {

            public boolean exactSeek;

            @Override
            public boolean isAbandoned() {
                return super.isAbandoned();
            }

            /**
             * Reuses the pool entry already stored for this frame time when there is one,
             * recycling the new bitmap unless it is the same object. Otherwise it stores the frame
             * and keeps its confidence in extra. Lookup and insert happen under one hold of the
             * pool lock. The Long.MIN_VALUE origin and target mark a thumb that belongs to no grid
             * slot.
             */
            public final Thumbnail createThumb(KeyFrameItem item) {
                BitmapPool thumbLoader = context.thumbLoader;
                PooledBitmap entry;
                try {
                    thumbLoader.lock.lock();

                    entry = thumbLoader.get(path, thumbArea, item.frameTime);
                    if (entry != null) {
                        if (entry.bitmap != item.frame)
                            // if entry exists, recycle the frame.
                            BitmapUtils.recycle(item.frame);
                    } else {
                        entry = thumbLoader.put(path, thumbArea, item.frameTime, item.frame, 1);
                        entry.extra = item.confidence;
                    }
                } finally {
                    thumbLoader.lock.unlock();
                }

                Thumbnail thumb = new Thumbnail(Long.MIN_VALUE, Long.MIN_VALUE);
                thumb.cacheEntry = entry;
                thumb.realTime = item.frameTime;
                thumb.scale = item.confidence;
                return thumb;
            }

            @Override
            public void onKeyFrames(List<KeyFrameItem> items, int start, int count, boolean changed) {
                // Items with a null frame are skipped.
                for (int i = 0; i < count; i++) {
                    KeyFrameItem item = items.get(start + i);
                    if (item.frame == null) continue;

                    Thumbnail thumb = createThumb(item);

                    // A second frame at the same real time replaces the earlier thumb, and the
                    // earlier thumb's pool reference is released.
                    Thumbnail replaced = keyedThumbs.put(thumb.realTime, thumb);
                    if (replaced != null) replaced.cacheEntry.release();
                }

                // The earliest keyed thumb is posted at once only on an exact seek whose batch
                // starts at 0 and is not flagged changed. It is retained for the receiver and
                // released again if the manager refuses the post.
                if (!changed && start == 0 && exactSeek && !keyedThumbs.isEmpty()) {
                    List<Thumbnail> thumbs = Collections.singletonList(keyedThumbs.firstEntry().getValue());
                    for (Thumbnail t : thumbs) t.cacheEntry.retain(1);
                    if (!context.postIfReady(new androidx.profileinstaller.e_2(
                        this, thumbs,
                        3
                    )))
                        releaseThumbs(thumbs);
                }
            }

            /**
             * Returns true only on an exact seek where time is already in keyedThumbs or is found
             * in the pool; a pool hit also adds a keyed thumb. With exactSeek false it returns
             * false without looking.
             */
            public boolean loadCached(boolean exactSeek, long time) {
                boolean loaded = false;
                if (exactSeek) {
                    loaded = keyedThumbs.containsKey(time);
                    if (!loaded) {
                        PooledBitmap entry = context.thumbLoader.get(path, thumbArea, time);
                        if (entry != null) {
                            float confidence = entry.extra instanceof Float ? (float) entry.extra : 0f;
                            Thumbnail thumb = new Thumbnail(Long.MIN_VALUE, Long.MIN_VALUE);
                            thumb.cacheEntry = entry;
                            thumb.realTime = time;
                            thumb.scale = confidence;
                            keyedThumbs.put(time, thumb);
                        }

                        loaded = entry != null;
                    }
                }

                return loaded;
            }

            @Override
            public void onKeyFrame(@NonNull KeyFrameItem item) {
                // Single frames are dispatched directly and never added to keyedThumbs.
                Thumbnail thumb = createThumb(item);

                List<Thumbnail> thumbs = Collections.singletonList(thumb);
                for (Thumbnail t : thumbs) t.cacheEntry.retain(1);
                // try to dispatch the thumb to the listener.
                if (!context.postIfReady(new ListDispatchTask(
                    this, thumbs,
                    3
                )))
                    releaseThumbs(thumbs);

                // Drops the thumb's own reference. The dispatched list holds the one retained
                // above, and releaseThumbs drops that one if posting failed.
                thumb.cacheEntry.release();
            }
        }

        /**
         * Fills grid slots, either from pool entries recorded earlier (fillFromPool) or from
         * frames decoded for a target time (onAccurateFrames). Each fill is recorded in the
         * manager's cache so that collectPoolThumbs can find it again.
         */
        public class AccurateThumbCallback extends AbandonableBase implements AccurateFrameCallback {

            /**
             * Returns true when the slot covering originTime already has a bitmap. While reusable
             * is set, it also returns true when the pool holds an entry at time range; that entry
             * fills the slot and the origin-to-range mapping is recorded. Returns false on a pool
             * miss or when reusable is false.
             */
            public boolean fillFromPool(long originTime, boolean reusable, long range) {
                System.currentTimeMillis();
                Thumbnail thumb = thumbAt(AlignThumbRange.this, originTime);
                if (thumb.hasBitmap()) return true;

                if (reusable) {
                    BitmapPool thumbLoader = context.thumbLoader;
                    PooledBitmap entry = thumbLoader.get(path, thumbArea, range);
                    if (entry == null) {
                        return false;
                    }

                    float confidence = entry.extra instanceof Float ? (float) entry.extra : 0f;
                    thumb.cacheEntry = entry;
                    thumb.realTime = range;
                    thumb.scale = confidence;

                    alignThumbCnt++;

                    outer().context.cache.put(outer().path, thumb.originTime, range);
                    return true;
                }
                return false;
            }

            @Override
            public void onAccurateFrames(List<AccurateFrameItem> items, int start, int count) {
                System.currentTimeMillis();

                BitmapPool thumbLoader = context.thumbLoader;
                for (int i = 0; i < count; i++) {
                    AccurateFrameItem item = items.get(start + i);

                    Thumbnail thumb = thumbAt(AlignThumbRange.this, item.targetTime);
                    if (item.frame == null) {
                        continue;
                    }
                    PooledBitmap entry;
                    try {
                        thumbLoader.lock.lock();

                        // Same dedupe as createThumb, except that extra stores the item's
                        // distance.
                        entry = thumbLoader.get(path, thumbArea, item.frameTime);
                        if (entry != null) {
                            if (entry.bitmap != item.frame)
                                // if entry exists, recycle the frame.
                                BitmapUtils.recycle(item.frame);
                        } else {
                            entry = thumbLoader.put(path, thumbArea, item.frameTime, item.frame, 1);
                            entry.extra = item.distance;
                        }
                    } finally {
                        thumbLoader.lock.unlock();
                    }

                    // A non-Float extra yields 0.
                    float confidence = entry.extra instanceof Float ? (float) entry.extra : 0f;
                    // Overwriting a filled slot first releases its old entry and decrements, so
                    // alignThumbCnt counts each filled slot once.
                    if (thumb.hasBitmap()) {
                        thumb.cacheEntry.release();
                        alignThumbCnt--;
                    }
                    thumb.cacheEntry = entry;
                    thumb.realTime = item.frameTime;
                    thumb.scale = confidence;

                    alignThumbCnt++;

                    // Records slot origin to decoded frame time, so a later collectPoolThumbs can
                    // refill this slot from the pool.
                    outer().context.cache.put(outer().path, thumb.originTime, item.frameTime);
                }
            }
        }

        /**
         * range() gives each callback its owning AlignThumbRange, and isAbandoned reflects the
         * client's braked flag.
         */
        public abstract class AbandonableBase {
            public final AlignThumbRange range() {
                return AlignThumbRange.this;
            }

            public boolean isAbandoned() {
                synchronized (lock) {
                    return braked;
                }
            }
        }

        public final ThumbClient outer() {
            return ThumbClient.this;
        }

        @Override
        public String toString() {
            return "AlignThumbRange{" +
                "alignStart=" + alignStart +
                ", alignEnd=" + alignEnd +
                ", alignGap=" + alignGap +
                ", alignThumbs=" + alignThumbs +
                ", alignThumbCnt=" + alignThumbCnt +
                '}';
        }

        /**
         * Fills each empty slot whose origin has a recorded frame position in the manager's cache
         * and whose pool entry still exists. Returns the slots still empty, in grid order, for
         * extractAccurate.
         */
        public final List<Thumbnail> collectPoolThumbs() {
            long start0 = System.currentTimeMillis();
            RecordCache c = context.cache;
            BitmapPool pool = context.thumbLoader;

            List<Thumbnail> miss = new ArrayList<>();

            for (Thumbnail thumb : alignThumbs) {
                if (!thumb.hasBitmap()) {
                    long position;
                    // The cache stays locked while a pooled key is borrowed, filled, used for the
                    // lookup and given back; Long.MIN_VALUE stands for no record.
                    synchronized (c) {
                        RecordCache.CacheKey key = c.keyPool.acquire();
                        key.source = path;
                        key.offset = thumb.originTime;
                        RecordCache.CacheValue record = c.records.get(key);
                        c.keyPool.recycle(key);
                        position = record == null ? Long.MIN_VALUE : record.position;
                    }
                    PooledBitmap entry = position == Long.MIN_VALUE ? null : pool.get(path, thumbArea, position);
                    if (entry != null) {
                        float confidence = entry.extra instanceof Float ? (float) entry.extra : 0f;
                        thumb.cacheEntry = entry;
                        thumb.realTime = position;
                        thumb.scale = confidence;

                        alignThumbCnt++;
                        continue;
                    }
                    miss.add(thumb);
                }

                // Checked once per slot, so a brake aborts a long scan with ThumbException.
                checkBrake("brake while get thumb from pool.");
            }

            return miss;
        }

        /**
         * Releases every held entry, then rebuilds empty slots across the window. For example,
         * alignStart 32000, alignEnd 96000 and gap 16000 give ceil(64000 / 16000) = 4 slots at
         * 32000, 48000, 64000 and 80000. Equal start and end give no slots.
         */
        public final void resetAlignThumbs() {
            long start0 = System.currentTimeMillis();
            clearThumbs();

            alignThumbs.clear();

            keyedThumbs.clear();

            int n = (alignEnd == alignStart
                ? 0 : (int) Math.ceil((alignEnd - alignStart / alignGap * alignGap) * 1.0 / alignGap));
            for (int i = 0; i < n; i++) {
                alignThumbs.add(new Thumbnail(
                    i * alignGap + alignStart, alignGap
                ));
            }
        }

        /**
         * Moves the grid to cover [start, end) at a new gap derived from eg, keeps filled slots
         * that still lie on the new grid, then extracts and notifies. Example: start 70000, end
         * 150000 and eg 22000 give neg 16000, nstart 64000 and nend 160000.
         */
        public synchronized void updateAlign(
            long start, long end,
            long g, long eg) {
            if (start < 0 || end < start || g <= 0 || eg <= 0) {
                throw new IllegalArgumentException("" + start + " " + end + " " + g + " " + eg);
            }

            long start0 = System.currentTimeMillis();
            long astart = alignStart;
            long aend = alignEnd;
            long agap = alignGap;

            long neg = floorGap(eg);
            long nstart = start / neg * neg;
            long nend = alignUp(end, neg);
            // Same window, same gap and every slot filled: nothing needs extracting, so the held
            // thumbs are simply sent again.
            if (astart == nstart && aend == nend && agap == neg
                && alignThumbs.size() == alignThumbCnt) {
                notifyKeyed(start, end, g, true);

                return;
            }

            int n = alignThumbs.size();
            // No overlap with the old window means nothing can be kept, so the grid is rebuilt
            // from scratch.
            if (nstart >= aend || nend <= astart) {
                alignStart = nstart;
                alignEnd = nend;
                alignGap = neg;

                resetAlignThumbs();

                doReuseExtractAndNotify(start, end, g, eg, true);
                return;
            }

            // Key thumbs whose real time lies outside alignStart..alignEnd release their entry and
            // are removed; these fields still hold the old window at this point.
            for (Iterator<Map.Entry<Long, Thumbnail>> iter = keyedThumbs.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<Long, Thumbnail> item = iter.next();
                Thumbnail thumb = item.getValue();
                if (thumb.realTime < alignStart || thumb.realTime > alignEnd) {
                    thumb.cacheEntry.release();

                    iter.remove();
                }
            }

            long time;
            // Empties old slots before the new start and releases any bitmap. Indexing uses the
            // old alignStart and alignGap, since those fields are not updated until the end.
            for (time = astart; time < nstart; time += agap) {
                Thumbnail item;
                item = swapThumb(time, null);

                if (item.hasBitmap()) {
                    item.cacheEntry.release();
                    alignThumbCnt--;
                }
            }

            // Likewise empties old slots from the new end onward, walking down from the last old
            // slot.
            for (time = aend - agap; time >= nend; time -= agap) {
                PooledBitmap entry;
                entry = swapThumb(time, null).cacheEntry;
                if (entry != null) {
                    entry.release();
                    alignThumbCnt--;
                }
            }

            // When the gap changes, a kept slot survives only if its origin is a multiple of the
            // new gap: going from 8000 to 16000 drops the slots at 8000, 24000 and so on.
            if (agap != neg) {
                n = alignThumbs.size();
                for (int i = 0; i < n; i++) {
                    Thumbnail thumb = alignThumbs.get(i);
                    if (thumb == null) continue;
                    if (thumb.originTime % neg != 0) {
                        alignThumbs.set(i, null);

                        if (thumb.hasBitmap()) {
                            thumb.cacheEntry.release();
                            alignThumbCnt--;
                        }
                    }
                }
            }

            // Removing the emptied slots leaves only the kept ones, still in time order.
            for (Iterator<Thumbnail> iter = alignThumbs.iterator(); iter.hasNext(); ) {
                Thumbnail item = iter.next();
                if (item == null) {
                    iter.remove();
                }
            }

            int componentCount = alignThumbs.size();
            // If nothing survived, the outcome matches the no-overlap case.
            if (componentCount == 0) {
                alignStart = nstart;
                alignEnd = nend;
                alignGap = neg;

                resetAlignThumbs();
                doReuseExtractAndNotify(start, end, g, eg, true);
                return;
            }

            // insert the missing slots around the thumbs that are kept
            Thumbnail thumb = alignThumbs.get(0);
            time = nstart;
            // Example: kept slots at 64000 and 96000, with nstart 32000, nend 128000 and neg
            // 16000. Slots 32000 and 48000 are inserted before 64000 and 80000 before 96000; the
            // list then ends and the tail loop appends 112000. i tracks the index of the current
            // kept slot as insertions shift it.
            for (int i = 0; ; ) {
                if (time >= nend)
                    break;
                for (; time < thumb.originTime; ) {
                    alignThumbs.add(i++, new Thumbnail(
                        time, neg
                    ));

                    time += neg;
                }

                // Kept slots take the new gap as the width that notifyKeyed and extractAccurate
                // add to originTime.
                thumb.targetTime = neg;
                time += neg;
                i++;

                if (i < alignThumbs.size()) {
                    thumb = alignThumbs.get(i);
                } else {
                    break;
                }
            }
            for (; time < nend; ) {
                alignThumbs.add(alignThumbs.size(), new Thumbnail(
                    time, neg
                ));
                time += neg;
            }

            // The window fields are committed only once the list matches them, because thumbAt and
            // swapThumb index with these fields.
            alignStart = nstart;
            alignEnd = nend;
            alignGap = neg;

            doReuseExtractAndNotify(start, end, g, eg, true);
        }

        /**
         * Uses the first extractor factory whose init succeeds for thumbArea and releases each one
         * that fails; if none succeeds it logs and returns.
         */
        public final void doReuseExtractAndNotify(
            long start,
            long end,
            long g,
            long eg,
            boolean exactSeek) {
            long start0 = System.currentTimeMillis();

            ThumbExtractor extractor = null;
            boolean ready = false;
            try {
                for (Supplier<ThumbExtractor> ctor : extractorFactories) {
                    extractor = ctor.get();
                    ready = extractor.init(thumbArea);
                    if (ready) break;
                    extractor.release();
                    extractor = null;
                }

                if (!ready) {
                    Log.e(tag, "doReuseExtractAndNotify: all thumbExtractor init failed.");
                    return;
                }

                boolean hasKeyThumb = false;

                // An exact seek extracts key frames at the caller's gap g and posts them before
                // any accurate work.
                if (exactSeek) {
                    hasKeyThumb = true;

                    extractKey(extractor, start, end, g, true);
                    notifyAccurate(
                        start, end,
                        g
                    );
                }

                // When the extraction gap eg is shorter than the media, slots are also filled
                // accurately; otherwise only key frames are used and reuse is switched off.
                long duration = extractor.getDuration();

                if (eg < duration) {
                    if (!hasKeyThumb) {
                        long avgKeyGap;
                        if (keyedThumbs.isEmpty()) {
                            avgKeyGap = Long.MAX_VALUE;
                        } else {
                            Long start1 = keyedThumbs.firstKey();
                            // Average key-frame spacing, counting the wrap to the end: keys 0 and
                            // 2000000 with duration 10000000 give (2000000 + 10000000 - 0) / 2 =
                            // 6000000. That is below duration, so no extra key pass runs. An empty
                            // map gives Long.MAX_VALUE, which triggers a key pass when reusable is
                            // false.
                            avgKeyGap = (long) ((keyedThumbs.lastKey() + duration - start1) * 1.0 / keyedThumbs.size());
                        }
                        if (!reusable && avgKeyGap > duration) {
                            extractKey(extractor, start, end, eg, false);
                            notifyAccurate(
                                start, end,
                                g
                            );
                        } else if (reusable) {
                            notifyKeyed(start, end, g, false);
                        }
                    }

                    // Slots the pool cannot fill are decoded accurately, and then the whole slot
                    // set is posted as complete.
                    extractAccurate(extractor,
                        collectPoolThumbs());
                    notifyKeyed(start, end, g, true);
                } else {
                    reusable = false;
                    if (!hasKeyThumb) {
                        extractKey(extractor, start, end, eg, false);
                        notifyAccurate(
                            start, end,
                            g
                        );
                    }
                }
            } finally {
                // Runs on success, on the early return and on a ThumbException from checkBrake
                // alike.
                if (extractor != null) extractor.release();
            }
        }

        /**
         * Set by notifyKeyed and cleared when eg reaches the duration. While it is set,
         * fillFromPool may fill slots from the pool and doReuseExtractAndNotify posts slots
         * instead of running a key pass.
         */
        public boolean reusable;

        /**
         * Walks output times from start, floored to g, up to end rounded up to g. Each time maps
         * to the first filled slot at or after it, and a SlotMissTask runs for each empty slot
         * skipped. The walk stops at the first time with no filled slot left.
         */
        public final void notifyKeyed(long start, long end, long g, boolean complete) {
            reusable = true;

            long start0 = System.currentTimeMillis();

            if (end <= start || alignThumbCnt == 0) {
                Log.e(tag, "s:" + start + " e:" + end + " alignThumbCnt->" + alignThumbCnt);
                return;
            }

            List<Thumbnail> thumbs = new ArrayList<>();

            for (long time = (start / g * g); time < alignUp(end, g); ) {
                SlotMissTask slowPath = new SlotMissTask(this, 5);
                Thumbnail thumb = null;

                if (time < alignEnd) {
                    int s = alignThumbs.size();
                    // Clamps to alignStart and rounds up to the grid: alignStart 0, alignGap 16000
                    // and time 10000 give index 1, the slot at 16000.
                    int i = (int) ((alignUp(Math.max(time, alignStart), alignGap) - alignStart) / alignGap);
                    if (i < s) {
                        // take the first slot from here on that already has a bitmap
                        Thumbnail thumb0 = alignThumbs.get(i);
                        while (true) {
                            if (thumb0.hasBitmap()) {
                                thumb = thumb0;
                                break;
                            }
                            slowPath.run();
                            if (++i >= s) {
                                break;
                            }
                            thumb0 = alignThumbs.get(i);
                        }
                    }
                }

                if (thumb == null) {
                    break;
                }
                thumbs.add(thumb);

                // Jumping to the end of the chosen slot keeps a slot from being sent twice when g
                // is smaller than alignGap.
                time = Math.max(time + g, thumb.originTime + thumb.targetTime);
            }

            // Each listed thumb is retained for the listener; if the manager does not accept the
            // notifier, those same references are released.
            for (Thumbnail t : thumbs) t.cacheEntry.retain(1);
            if (!context.postIfReady(new ThumbNotifier(
                this, complete, thumbs
            )))
                releaseThumbs(thumbs);
        }

        /**
         * Samples keyedThumbs along a walk spaced by g, taking the first key thumb at or after
         * each time; past the last key, that last one is added and the walk stops. Example: keys
         * 0, 5000 and 30000 with start 0, end 30000 and g 10000. Time 0 adds 0, time 10000 adds
         * 30000, then time becomes 30001 and the walk ends, so 5000 is skipped.
         */
        public final void notifyAccurate(
            long start, long end,
            long g) {
            List<Thumbnail> thumbs = new ArrayList<>();

            long time;
            if (!keyedThumbs.isEmpty())
                for (time = (start / g * g); time < end; ) {
                    Map.Entry<Long, Thumbnail> ceil = keyedThumbs.ceilingEntry(time);
                    if (ceil == null) {
                        ceil = keyedThumbs.floorEntry(time);
                        if (ceil != null) {
                            thumbs.add(ceil.getValue());
                        } else {
                            throw new IllegalStateException("should not reach here!");
                        }
                        break;
                    }
                    Thumbnail t = ceil.getValue();
                    thumbs.add(t);

                    // realTime + 1 moves past the thumb just taken, so the next ceiling lookup
                    // finds a later one.
                    time = Math.max(time + g, t.realTime + 1);
                }

            for (Thumbnail t : thumbs) t.cacheEntry.retain(1);
            // An empty map still posts an empty list.
            if (!context.postIfReady(new ThumbsTask(
                this, thumbs,
                2
            )))
                releaseThumbs(thumbs);
        }

        /**
         * Balances a retain made for a post that did not happen; thumbs without an entry are
         * skipped.
         */
        public final void releaseThumbs(List<Thumbnail> thumbs) {
            for (Thumbnail item : thumbs) {
                if (item.cacheEntry != null)
                    item.cacheEntry.release();
            }
        }

        /**
         * Runs the extractor's key-frame pass over [start, end) at gap g, with frames arriving
         * through keyCallback. exactSeek is stored on the callback first because onKeyFrames reads
         * it. Returns the size of the results list after the pass.
         */
        public final int extractKey(ThumbExtractor extractor,
                                    long start, long end,
                                    long g,
                                    boolean exactSeek) {

            long start0 = System.currentTimeMillis();

            List<KeyFrameItem> results = new LinkedList<>();

            start0 = System.currentTimeMillis();

            keyCallback.exactSeek = exactSeek;
            extractor.extractKeyFrames(results, start, end, g, 1, keyCallback);

            checkBrake("brake while extracting key thumb.");

            return results.size();
        }

        /**
         * Decodes accurate frames at alignGap spacing from the first miss's origin to the end of
         * the last miss, and accurateCallback fills the slots. Returns false without extracting
         * when nothing is missing.
         */
        public final boolean extractAccurate(ThumbExtractor extractor, List<Thumbnail> thumbs) {
            long start0 = System.currentTimeMillis();

            if (thumbs.isEmpty())
                return false;

            Thumbnail t0 = thumbs.get(0);
            Thumbnail t1 = thumbs.get(thumbs.size() - 1);
            long start = t0.originTime;
            long end = t1.originTime + t1.targetTime;

            List<AccurateFrameItem> results = new LinkedList<>();

            start0 = System.currentTimeMillis();

            extractor.extractAccurate(results, start, end, alignGap, 1, accurateCallback);

            checkBrake("brake while extracting accurate thumb.");

            return true;
        }

        /**
         * Empties the slot covering time and returns what it held, indexing by the current
         * alignStart and alignGap as thumbAt does.
         */
        public final Thumbnail swapThumb(long time, Thumbnail replacement) {
            long gap = alignGap;
            long originTime = time / gap * gap;
            return alignThumbs.set(
                (int) ((originTime - alignStart) / gap),
                null);
        }

        /**
         * Releases every pool reference held by filled slots and key thumbs, and zeroes the count;
         * the slot list itself stays in place for the caller to clear or rebuild.
         */
        public synchronized void clearThumbs() {
            for (Thumbnail item : alignThumbs) {
                if (item.hasBitmap()) item.cacheEntry.release();
            }
            alignThumbCnt = 0;

            for (Map.Entry<Long, Thumbnail> entry : keyedThumbs.entrySet())
                entry.getValue().cacheEntry.release();

            keyedThumbs.clear();
        }
    }

    /**
     * Thrown by checkBrake once the client has been braked.
     */
    public static final class ThumbException extends RuntimeException {
        public ThumbException() {
            super();
        }

        public ThumbException(String msg) {
            super(msg);
        }

        public ThumbException(String msg, Throwable throwable) {
            super(msg, throwable);
        }

        public ThumbException(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * Receives the lists posted through ThumbNotifier.
     */
    public interface ThumbListener {
        void onThumbs(List<Thumbnail> items);
    }

    /**
     * Equality and hash include range, which extractRange overwrites, so a client's hash changes
     * after each call.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ThumbClient client = (ThumbClient) o;
        return thumbArea == client.thumbArea &&
            Objects.equals(path, client.path) &&
            Objects.equals(range, client.range);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, thumbArea, range);
    }

    @Override
    public String toString() {
        return "ThumbClient{" +
            "path='" + path + '\'' +
            ", thumbArea=" + thumbArea +
            ", rangeAndGap=" + range +
            '}';
    }

}
