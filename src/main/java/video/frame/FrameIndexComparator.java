/*
 * Orders pool entries by the frame index parsed from each key by the given renderer, so the
 * renderer's entry list can be binary-searched by frame.
 */
package video.frame;

import bitmap.BitmapCache;

import java.util.Comparator;

public final class FrameIndexComparator implements Comparator<BitmapCache.PoolEntry> {
    public final SerialFrameRenderer r;

    public FrameIndexComparator(SerialFrameRenderer r) {
        this.r = r;
    }

    @Override
    public final int compare(BitmapCache.PoolEntry pe1, BitmapCache.PoolEntry pe2) {
        SerialFrameRenderer r = this.r;
        return Integer.compare(r.parseFrameIndex(pe1.key), r.parseFrameIndex(pe2.key));
    }
}
