/*
 * Paints a highlight circle onto the given bitmap, centred on the item's bounds with a radius of
 * half the longer side, so 100 by 40 bounds give radius 50, and a SOLID blur of 15 softens its
 * edge. insetBounds shrinks the rectangle by dx and dy through RectF.inset.
 */
package app.graphics.shape;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.graphics.painter.GuideOverlay;

public class CirclePainter extends ShapePainter {

    @Override
    public void draw(Bitmap offScreenBitmap, GuideOverlay.HighlightItem highlightItem) {
        Canvas offScreen = new Canvas(offScreenBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
        RectF rect = highlightItem.bounds;

        offScreen.drawCircle(rect.left + rect.width() / 2, rect.top + rect.height() / 2, Math.max(rect.width(), rect.height()) / 2, paint);
    }

    @Override
    public void insetBounds(RectF bound, float dx, float dy) {
        bound.inset(dx, dy);
    }
}
