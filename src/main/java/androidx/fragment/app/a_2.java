package androidx.fragment.app;

import video.frame.FrameSource;

/**
 * Outlined helpers shared by the app's code (decompiler split).
 */
public final class a_2 {
    private a_2() {
    }

    /** The frame of source shown at timeUs: floor(time * frameRate), kept within 0..frameCnt-1. */
    public static int frameIndexAt(FrameSource source, long timeUs) {
        int idx = (int) Math.floor(timeUs / 1_000_000d * source.frameRate());
        return Math.max(0, Math.min(source.frameCnt() - 1, idx));
    }

    /** c - d + a / b (pairs with androidx.appcompat.widget.b_2.centeredStartPlus = c + d - a / b). */
    public static float centeredEndMinus(float a, float b, float c, float d) {
        return c - d + a / b;
    }
}
