package androidx.appcompat.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Outlined helpers shared by the app's code (decompiler split).
 */
public final class b_2 {
    /** x plus the given fraction of the rect's width. */
    public static float plusWidthFraction(RectF rect, float fraction, float x) {
        return rect.width() * fraction + x;
    }

    /** center minus size over divisor, plus offset: e.g. the first baseline of a centred block. */
    public static float centeredStartPlus(float size, float divisor, float center, float offset) {
        return center - size / divisor + offset;
    }

    /** The given fraction of the rect's width from x, less a trailing gap. */
    public static float plusWidthFractionMinusGap(RectF rect, float fraction, float x, float gap) {
        return rect.width() * fraction + x - gap;
    }

    /** Sets the paint's colour and returns the paint. */
    public static Paint setColor(String color, Paint paint) {
        paint.setColor(Color.parseColor(color));
        return paint;
    }

    public static String concat(String prefix, int value) {
        return prefix + value;
    }

    public static String appendAndToString(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static void drawRoundRect(Canvas canvas, RectF rect, float rx, float ry, Paint paint) {
        canvas.drawRoundRect(rect, rx, ry, paint);
    }
}
