package androidx.appcompat.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Outlined arithmetic shared by the animation code (decompiler split).
 */
public final class a_2 {
    /** (from - to) * progress + base: a linear step from base towards from. */
    public static float addScaledDiff(float from, float to, float progress, float base) {
        return (from - to) * progress + base;
    }

    /** Draws the bitmap at x with its height centred on centerY. */
    public static void drawBitmapCenteredOnY(float height, float divisor, float centerY, Canvas canvas, Bitmap bitmap, float x, Paint paint) {
        canvas.drawBitmap(bitmap, x, centerY - height / divisor, paint);
    }
}
