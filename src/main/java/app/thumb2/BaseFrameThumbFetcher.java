/*
 * Frame-based thumbnail extraction whose frame navigation and decoding come from subclass hooks
 * such as isKeyFrame, findKeyFrame, prevKeyFrame, nextKeyFrame and decodeFrame. extractAccurate
 * decodes one bitmap per pass and assigns it to pending target times, then moves keyFrame along
 * the chain kept by prevKeyFrame. extractKeyFrames walks forward from the first key frame through
 * nextKeyFrame, holding one step of look-ahead. Both report to the callback in batches of no, and
 * a short batch is reported only at the end of the range.
 */
package app.thumb2;

import android.graphics.Bitmap;

import bitmap.BitmapUtils;

import java.util.List;

public abstract class BaseFrameThumbFetcher implements ThumbExtractor {

    public final String tag = getClass().getSimpleName();

    @Override
    public void extractAccurate(List<AccurateFrameItem> ret, long s, long e, long g, int no, AccurateFrameCallback kfc) {
        if (!ret.isEmpty()) {
            throw new IllegalArgumentException("ret should be an empty list.");
        }
        // Unlike the key-frame path, an empty range (s == e) is rejected here.
        if (s >= e || g <= 0 || no <= 0) {
            throw new IllegalArgumentException("s->" + s + " e->" + e + " g->" + g + " no->" + no);
        }

        // getDuration2 gives the starting frame; findKeyFrame is consulted only when s is at or
        // beyond that value.
        long keyFrame = getDuration2();
        if (s >= keyFrame) {
            keyFrame = findKeyFrame(s);
            if (keyFrame != s) {
                keyFrame = prevKeyFrame(keyFrame);
            }
        }

        long prevKeyFrame = prevKeyFrame(keyFrame);
        Bitmap bitmap;
        while ((kfc == null || !kfc.isAbandoned()) && s < e) {
            bitmap = decodeFrame(keyFrame);

            // When isKeyFrame holds, this bitmap serves every remaining target time and extraction
            // ends after one report.
            if (isKeyFrame(keyFrame)) {
                // Rounds the size down to a multiple of no, which marks the start of the
                // unreported partial batch: with no=4 and 6 items, reporting starts at index 4.
                int oldSize = ret.size() - ret.size() % no;
                boolean addCount = false;

                for (long t = s; t < e; t += g) {
                    if (kfc == null || !kfc.fillFromPool(t, true, keyFrame)) {
                        ret.add(new AccurateFrameItem(bitmap, keyFrame, t, getRotation(keyFrame)));
                        addCount = true;
                    } else {
                        ret.add(new AccurateFrameItem(null, keyFrame, t, 0f));
                    }
                }

                if (kfc != null) {
                    int r = ret.size() - oldSize;
                    kfc.onAccurateFrames(ret, oldSize, r);
                }
                // No item kept this bitmap, because all were filled from the pool, so it is
                // recycled here.
                if (!addCount) {
                    BitmapUtils.recycle(bitmap);
                }
                break;
            }

            boolean addCount = false;
            while ((kfc == null || !kfc.isAbandoned()) && s < e && s <= keyFrame) {
                if (kfc == null || !kfc.fillFromPool(s, true, keyFrame)) {
                    ret.add(new AccurateFrameItem(bitmap, keyFrame, s, getRotation(keyFrame)));
                    addCount = true;
                } else {
                    ret.add(new AccurateFrameItem(null, keyFrame, s, 0f));
                }
                s += g;

                if (kfc != null) {
                    int fromIndex;
                    int non;
                    // A full batch reports the last no items.
                    if (ret.size() % no == 0) {
                        fromIndex = ret.size() - no;
                        non = no;
                    } else {
                        // 不足一批时只在最后一帧回调
                        if (s < e) {
                            continue;
                        }
                        // At the end of the range the short remainder is sent: with no=3 and 7
                        // items, one item from index 6.
                        non = ret.size() % no;
                        fromIndex = ret.size() - non;
                    }
                    kfc.onAccurateFrames(ret, fromIndex, non);
                }
            }

            // The bitmap is recycled when no item in this pass holds it.
            if (!addCount) {
                BitmapUtils.recycle(bitmap);
            }

            // Advances keyFrame along the prevKeyFrame chain until it reaches s or lands on a
            // frame that isKeyFrame accepts.
            while (keyFrame < s) {
                if (isKeyFrame(keyFrame)) {
                    break;
                }
                long key = prevKeyFrame;
                prevKeyFrame = prevKeyFrame(prevKeyFrame);
                keyFrame = key;
            }
        }
    }

    public abstract boolean isKeyFrame(long time);

    public abstract long findKeyFrame(long time);

    public abstract Bitmap decodeFrame(long time);

    @Override
    public void extractKeyFrames(List<KeyFrameItem> ret,
                                 long s, long e, long g, final int no,
                                 final KeyFrameCallback kfc) {
        // With s == e nothing happens at all, not even validation of ret.
        if (s != e) {
            if (!ret.isEmpty()) {
                throw new IllegalArgumentException("ret should be an empty list.");
            }
            // g is neither checked nor used on this path.
            if (s > e || no <= 0) {
                throw new IllegalArgumentException("s->" + s + " e->" + e + " no->" + no);
            }

            long first = findFirstKeyFrame(s);
            // When findFirstKeyFrame does not return s itself, the walk starts one step later
            // through nextKeyFrame.
            if (first != s) {
                first = nextKeyFrame(first);
            }
            long keyFrame = first;
            // Look-ahead key frame, so keyFrame can advance without another lookup.
            long nextKeyFrame = nextKeyFrame(keyFrame);
            do {
                if (kfc != null && kfc.isAbandoned()) {
                    return;
                }
                Bitmap bitmap = null;

                if (keyFrame < e) {
                    if (kfc == null || !kfc.loadCached(true, keyFrame)) {
                        bitmap = decodeFrame(keyFrame);
                        ret.add(new KeyFrameItem(bitmap, keyFrame, getRotation(keyFrame)));
                    } else {
                        ret.add(new KeyFrameItem(null, keyFrame, 0f));
                    }
                    keyFrame = nextKeyFrame;
                    nextKeyFrame = nextKeyFrame(nextKeyFrame);
                }

                if (kfc != null) {
                    if (keyFrame >= e || isAtEnd(keyFrame)) {
                        // An empty result still yields one thumbnail: the current frame is decoded
                        // and delivered alone through onKeyFrame.
                        if (ret.size() == 0) {
                            bitmap = decodeFrame(keyFrame);
                            KeyFrameItem item = new KeyFrameItem(bitmap, keyFrame, getRotation(keyFrame));
                            ret.add(item);
                            kfc.onKeyFrame(item);
                            return;
                        } else {
                            int r = ret.size() % no;
                            // The final batch holds the remainder, or a full no when the size
                            // divides evenly: with no=5, 12 items send 2 from index 10, and 10
                            // items send 5 from index 5.
                            int non = r == 0 ? no : r;
                            int fromIndex = ret.size() - non;
                            kfc.onKeyFrames(ret, fromIndex, non, true);
                        }
                    } else {
                        // Each full batch is reported with the final flag false.
                        if ((ret.size() % no) == 0) {
                            int fromIndex = ret.size() - no;
                            kfc.onKeyFrames(ret, fromIndex, no, false);
                        }
                    }
                }
            } while (keyFrame < e && !isAtEnd(keyFrame));
        }
    }

    public abstract boolean isAtEnd(long keyFrame);

    public abstract long getDuration2();

    public abstract long findFirstKeyFrame(long s);

    public abstract long prevKeyFrame(long keyFrame);

    public abstract long nextKeyFrame(long nextKeyFrame);

    /**
     * Rotation for a given frame, attached to every decoded item.
     */
    public abstract float getRotation(long frame);
}
