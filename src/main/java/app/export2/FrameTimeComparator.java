/*
 * Orders BufferedFrame objects by ascending timeUs; doDraw uses it in its binary search, where
 * reset frames holding Long.MAX_VALUE sort last.
 */
package app.export2;

import java.util.Comparator;

public final class FrameTimeComparator implements Comparator {
    public static final FrameTimeComparator INSTANCE = new FrameTimeComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        VideoFrameRenderer.BufferedFrame a = (VideoFrameRenderer.BufferedFrame)o1;
        VideoFrameRenderer.BufferedFrame b = (VideoFrameRenderer.BufferedFrame)o2;
        return Long.compare(a.timeUs, b.timeUs);
    }
}
