/*
 * Draws one thumbnail bitmap, rotated by the thumbnail's scale value read as degrees, and scaled
 * around the view's center so the bitmap covers the view with its longer side overflowing.
 * setThumb swaps the Thumbnail and loads its bitmap through setImageBitmap, which requests a
 * redraw; onDraw draws nothing until both bitmap and thumb are set.
 */
package app.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import app.thumb.Thumbnail;

public class ThumbnailView extends View {
    public final Matrix matrix = new Matrix();

    public Bitmap bitmap;
    public Paint paint;
    public PaintFlagsDrawFilter drawFilter;
    public Thumbnail thumb;

    public ThumbnailView(Context context) {
        super(context);
        // Bitmap filtering is off, so scaled pixels are sampled without smoothing; the draw filter
        // below clears and sets no flags.
        paint = new Paint(0);
        paint.setFilterBitmap(false);
        drawFilter = new PaintFlagsDrawFilter(0, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null || thumb == null) {
            return;
        }

        canvas.setDrawFilter(drawFilter);
        matrix.reset();

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // A quarter turn such as 90 or 270 swaps the sides before fitting; a negative angle such
        // as -90 gives -90 here and is not swapped.
        if (Math.round(thumb.scale) % 180 == 90) {
            int temp = bitmapWidth;
            bitmapWidth = bitmapHeight;
            bitmapHeight = temp;
        }

        float scaleRatio = (float) bitmapWidth / bitmapHeight;
        float viewRatio = (float) getWidth() / getHeight();

        float scaleFactor;
        // E.g. a 200x100 bitmap in a 100x100 view has ratio 2 > 1, so the scale is 100 / 100 = 1
        // and the 200-px width overflows the view.
        if (scaleRatio > viewRatio) {
            scaleFactor = getHeight() * 1.0f / bitmapHeight;
        } else {
            scaleFactor = getWidth() * 1.0f / bitmapWidth;
        }

        // Order matters: move the bitmap center to the origin, rotate around it, move it to the
        // view center, then scale around that center.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(thumb.scale, 0, 0);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        matrix.postScale(scaleFactor, scaleFactor, getWidth() / 2f, getHeight() / 2f);

        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void setImageBitmap(Bitmap b) {
        bitmap = b;
        invalidate();
    }

    public void setThumb(Thumbnail newThumb) {
        if (thumb != null) {
            setImageBitmap(null);
            thumb = null;
        }
        thumb = newThumb;
        if (thumb != null) {
            setImageBitmap(thumb.getBitmap());
        }
    }
}
