package androidx.appcompat.widget;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Outlined arithmetic shared by the text animations (decompiler split).
 */
public final class a_2 {
    /** x plus the given fraction of the rect's width. */
    public static float plusWidthFraction(RectF rect, float fraction, float x) {
        return rect.width() * fraction + x;
    }

    /** centerX minus the text's width over divisor: the left edge of text centred on centerX. */
    public static float centeredTextStart(Paint paint, String text, float divisor, float centerX) {
        return centerX - paint.measureText(text) / divisor;
    }

    /** A builder holding a then b. */
    public static StringBuilder builderOf(String a, String b) {
        StringBuilder builder = new StringBuilder(a);
        builder.append(b);
        return builder;
    }

    /** x minus the given fraction of the rect's width. */
    public static float minusWidthFraction(RectF rect, float fraction, float x) {
        return x - rect.width() * fraction;
    }
}
