/*
 * Extracts video thumbnails over a time range by casting the held decoder to SimpleFFThumbDecoder
 * and driving its seek and bitmap calls. init must succeed once before extraction, and a second
 * init throws. extractAccurate steps target times from s to e by g and gives every target at or
 * before the landed frame time that frame's bitmap. extractKeyFrames hops between key frames,
 * snapping each search start to the grid s + k*g. Both report results to the callback in batches
 * of no items, using callbackIdx as the index of the last reported item. Items the callback fills
 * from its pool or cache carry a null bitmap and rotation 0.
 */
package app.thumb2;

import android.graphics.Bitmap;
import android.util.Log;

import com.prinevio.videoeditor.qvs.thumb.extractor.simpleDecoder.SimpleFFThumbDecoder;
import z7.ThumbDecoder;

import java.util.List;

public abstract class BaseFFThumbFetcher implements ThumbExtractor {

    /**
     * Log tag taken from the runtime subclass's simple name, so each subclass logs under its own
     * name.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * Typed as ThumbDecoder, but every method casts it to SimpleFFThumbDecoder, so any other
     * implementation fails with ClassCastException on first use.
     */
    public final ThumbDecoder decoder;
    /**
     * Bitmap config handed to the decoder's init.
     */
    public final Bitmap.Config config;

    public BaseFFThumbFetcher(ThumbDecoder decoder, Bitmap.Config config) {
        this.decoder = decoder;
        this.config = config;
    }


    /**
     * 初始化
     * @param thumbArea 缩略图面积
     */
    @Override
    public boolean init(int thumbArea) {
        // The decoder may be initialized only once; calling init again throws instead of
        // reinitializing.
        SimpleFFThumbDecoder d = (SimpleFFThumbDecoder) decoder;
        if (d.isInitialized()) {
            throw new IllegalStateException("has initialized");
        }
        // A non-positive area is logged and rejected before the decoder is touched.
        if (thumbArea <= 0) {
            Log.e(tag, "init: thumbArea->" + thumbArea);
            return false;
        }
        System.currentTimeMillis();
        boolean success = d.init(thumbArea, config);
        return success;
    }


    @Override
    public long getDuration() {
        SimpleFFThumbDecoder d = (SimpleFFThumbDecoder) decoder;
        return d.getDuration();
    }

    /**
     * 提取精确帧
     * @param ret          返回结果
     * @param s            start time, inclusive
     * @param e            end time, exclusive
     * @param g            interval
     * @param no           每次回调的帧数
     * @param aftc 抽帧过程中会回调结果
     */
    @Override
    public void extractAccurate(List<AccurateFrameItem> ret,
                                long s,
                                long e,
                                long g,
                                final int no,
                                final AccurateFrameCallback aftc) {
        // ret must start empty because batch indices are computed from ret.size() against a
        // callbackIdx that starts at -1.
        if (!ret.isEmpty()) {
            throw new IllegalArgumentException("ret should be an empty list.");
        }
        // s == e passes, so the loop body never runs and ret stays empty, but the initial seek
        // still happens.
        if (s > e || g <= 0 || no <= 0) {
            throw new IllegalArgumentException("s->" + s + " e->" + e + " g->" + g + " no->" + no);
        }

        SimpleFFThumbDecoder d = (SimpleFFThumbDecoder) decoder;
        System.currentTimeMillis();
        System.currentTimeMillis();
        long frame = d.seekTo(s, 5);
        // Index of the last item already passed to the callback; -1 means none yet.
        int callbackIdx = -1;
        while ((aftc == null || !aftc.isAbandoned()) && s < e) {
            // No later frame exists, so every remaining target time reuses the current frame and
            // the whole rest goes out in one callback, regardless of no.
            if (d.isLastFrame()) {
                // 剩余时间点都使用当前帧
                Bitmap bitmap = null;
                for (long t = s; t < e; t += g) {
                    if (aftc == null || !aftc.fillFromPool(t, true, frame)) {
                        // The bitmap is decoded lazily, at most once per landed frame, and shared
                        // by all items that need it.
                        bitmap = bitmap != null ? bitmap : d.getFrameBitmap();
                        ret.add(new AccurateFrameItem(bitmap, frame, t, getRotation(frame)));
                    } else {
                        ret.add(new AccurateFrameItem(null, frame, t, 0));
                    }
                }
                if (aftc != null) {
                    int r = ret.size() - (callbackIdx + 1);
                    aftc.onAccurateFrames(ret, callbackIdx + 1, r);
                }
                break;
            }

            Bitmap bitmap = null;
            // Assigns the landed frame to each pending target not later than it: with s=0, g=100
            // and frame 250, targets 0, 100 and 200 get frame 250 and s ends at 300.
            while ((aftc == null || !aftc.isAbandoned()) && s < e && s <= frame) {
                if (aftc == null || !aftc.fillFromPool(s, true, frame)) {
                    bitmap = bitmap != null ? bitmap : d.getFrameBitmap();
                    ret.add(new AccurateFrameItem(bitmap, frame, s, getRotation(frame)));
                } else {
                    ret.add(new AccurateFrameItem(null, frame, s, 0));
                }
                s += g;
                // A batch goes out whenever ret.size() reaches a multiple of no or the range is
                // finished; pool-filled items count too, so with no=3 the first call covers
                // indices 0 to 2.
                if (aftc != null && (ret.size() % no == 0 || s >= e)) {
                    int r = ret.size() - (callbackIdx + 1);
                    aftc.onAccurateFrames(ret, callbackIdx + 1, r);
                    callbackIdx = ret.size() - 1;
                }
            }
            // The range is covered and the last batch was already sent by the check above.
            if (s >= e) {
                return;
            }

            System.currentTimeMillis();
            // Seeks again from the first target the current frame could not cover.
            frame = d.seekTo(s, 4);
        }
    }

    /**
     * 获取关键帧
     * @param ret          返回结果
     * @param s            start time, inclusive
     * @param e            end time, exclusive
     * @param g            interval
     * @param no           每次回调的帧数
     * @param kfc 抽帧过程中会回调结果
     */
    @Override
    public void extractKeyFrames(List<KeyFrameItem> ret,
                                 long s,
                                 long e,
                                 long g,
                                 final int no,
                                 final KeyFrameCallback kfc) {
        if (!ret.isEmpty()) {
            throw new IllegalArgumentException("ret should be an empty list.");
        }
        if (s > e || g <= 0 || no <= 0) {
            throw new IllegalArgumentException("s->" + s + " e->" + e + " g->" + g + " no->" + no);
        }

        System.currentTimeMillis();

        SimpleFFThumbDecoder d = (SimpleFFThumbDecoder) decoder;

        int callbackIdx = -1;
        long frame = d.seekTo(s, 2);
        // Last grid point searched from; it always stays on the grid s + k*g.
        long filteringStart = s;
        while ((kfc == null || !kfc.isAbandoned()) && frame < e) {

            // When loadCached reports the frame as cached, a null-bitmap placeholder is added
            // instead of decoding.
            if (kfc == null || !kfc.loadCached(true, frame)) {
                // Seeks exactly to the key frame so getFrameBitmap returns that frame.
                d.seekTo(frame, 0);
                Bitmap bitmap = d.getFrameBitmap();
                ret.add(new KeyFrameItem(bitmap, frame, getRotation(frame)));
            } else {
                ret.add(new KeyFrameItem(null, frame, 0));
            }

            // No later key frame exists, so everything unreported is flushed and the loop stops.
            if (frame >= d.getLastKeyFrameTime()) {
                emitTrailing(ret, callbackIdx, kfc, s);
                break;
            }

            // 根据当前帧筛选下一帧的最佳起点
            double gap = g;
            // Rounds the frame time up to the next grid point: with s=0, g=1000 and frame 2300,
            // ceil(2.3) gives 3 and the start becomes 3000.
            filteringStart = (long) (Math.ceil((frame - filteringStart) * 1.0 / gap) * gap + filteringStart);
            // A frame exactly on the grid rounds to itself, so one more step is added to make the
            // search move forward, for example 2000 becomes 3000.
            if (filteringStart == frame) {
                filteringStart += g;
            }

            // 以筛选出的起点去定位最佳关键帧
            frame = d.seekKeyFrame(filteringStart);

            if (kfc != null) {
                // The next key frame lies past the range, so the rest is flushed here and the loop
                // condition then ends the loop.
                if (frame >= e) {
                    callbackIdx = emitTrailing(ret, callbackIdx, kfc, s);
                    continue;
                }

                int firstNotCallback = callbackIdx + 1;
                int r = ret.size() - firstNotCallback;

                // r counts the items added since the last report, so a batch goes out each time
                // exactly no items are waiting.
                if (r % no == 0) {
                    kfc.onKeyFrames(ret, firstNotCallback, r, false);
                    callbackIdx = ret.size() - 1;
                }
            }
        }
    }

    /**
     * Ignores the time and returns the rotation stored in the decoder's media info.
     */
    public float getRotation(long time) {
        return ((SimpleFFThumbDecoder) decoder).mediaInfo.rotDegree;
    }

    /**
     * Sends every unreported item as the final batch, flagged true, and returns the new
     * last-reported index. With an empty list it decodes the frame at s and delivers it alone
     * through onKeyFrame. Without a callback it reports nothing and returns callbackIdx unchanged.
     */
    public final int emitTrailing(List<KeyFrameItem> ret,
                      int callbackIdx, KeyFrameCallback kfc, long s) {
        if (kfc != null) {
            if (ret.size() == 0) {
                ((SimpleFFThumbDecoder) decoder).seekTo(s, 0);
                Bitmap bitmap = ((SimpleFFThumbDecoder) decoder).getFrameBitmap();
                KeyFrameItem frameItem =
                        new KeyFrameItem(bitmap,
                                ((SimpleFFThumbDecoder) decoder).getCurrentFrameTime(),
                                ((SimpleFFThumbDecoder) decoder).mediaInfo.rotDegree);
                ret.add(frameItem);

                KeyFrameItem item = ret.get(0);
                kfc.onKeyFrame(item);
                return 0;
            }
            int firstNotCallback = callbackIdx + 1;
            int r = ret.size() - firstNotCallback;
            kfc.onKeyFrames(ret, firstNotCallback, r, true);
            return ret.size() - 1;
        }
        return callbackIdx;
    }


    @Override
    public void release() {
        ((SimpleFFThumbDecoder) decoder).release();
    }
}
