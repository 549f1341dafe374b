/*
 * Base for highlight shapes: draw paints an item onto a bitmap, and insetBounds adjusts a bounds
 * rectangle.
 */
package app.graphics.shape;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.graphics.painter.GuideOverlay;

public abstract class ShapePainter implements GuideOverlay.Action {
   public abstract void draw(Bitmap bitmap, GuideOverlay.HighlightItem item);

   public abstract void insetBounds(RectF bound, float  x, float  y);

}
