package androidx.appcompat.view;

import android.graphics.Matrix;

import keyframe.KeyframeTrack;

/**
 * Outlined helpers shared by the app's code (decompiler split).
 */
public final class a_2 {
    /** (outer - inner) / divisor + start: where a centred inner span begins. */
    public static float addDividedDiff(float outer, float inner, float divisor, float start) {
        return (outer - inner) / divisor + start;
    }

    /** The track's value at frame, less offset, capped at max: one stage of a staged progress. */
    public static float valueMinusOffsetCapped(KeyframeTrack track, int frame, float offset, float max) {
        return Math.min(track.valueAt(frame) - offset, max);
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    /** Moves the matrix so a bitmap of the given height sits at x with its middle on centerY. */
    public static void translateCenteredOnY(float height, float divisor, float centerY, Matrix matrix, float x) {
        matrix.setTranslate(x, centerY - height / divisor);
    }
}
