/*
 * Paints the highlight item's bounds onto the given bitmap as a rounded rectangle with corner
 * radii of 6, and a SOLID blur of 15 softens the edge. insetBounds shrinks the rectangle by dx and
 * dy through RectF.inset, and negative values grow it.
 */
package app.graphics.shape;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.graphics.painter.GuideOverlay;

public class RoundRectPainter extends ShapePainter {

    @Override
    public void draw(Bitmap offScreenBitmap, GuideOverlay.HighlightItem highlightItem) {
        Canvas offScreen = new Canvas(offScreenBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
        RectF rect = highlightItem.bounds;
        offScreen.drawRoundRect(rect, 6, 6, paint);
    }

    @Override
    public void insetBounds(RectF bound, float dx, float dy) {
        bound.inset(dx, dy);
    }
}
