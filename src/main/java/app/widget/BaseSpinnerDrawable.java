/*
 * Base for spinner drawables. It holds one anti-aliased fill Paint that subclasses draw with, and
 * passes alpha and colour-filter calls on to it.
 */
package app.widget;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class BaseSpinnerDrawable extends Drawable {

    public Paint paint;

    @Override public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }
    @Override public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
    /**
     * Translucent, because subclasses may draw with partial alpha over the content beneath.
     */
    @Override public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public BaseSpinnerDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        paint.setColor(0xFFAAAAAA);
    }
}
