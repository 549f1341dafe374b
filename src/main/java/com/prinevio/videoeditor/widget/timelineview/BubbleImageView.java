/*
 * An image view whose onDraw layers a base bitmap, then a composed image masked to the base
 * bitmap's shape, then an overlay chosen by the selected state. composeBitmap builds the composed
 * image at viewWidth by viewHeight by filling the view with a rotated picture and keeping it only
 * where srcBitmap is opaque. It leaves the composed image unchanged while srcBitmap is null.
 */
package com.prinevio.videoeditor.widget.timelineview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;

import androidx.appcompat.widget.AppCompatImageView;

public class BubbleImageView extends AppCompatImageView {
    public static final Xfermode dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    public int viewWidth;
    public int viewHeight;

    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    public Rect bitmapSrcRect;
    public Rect bitmapDstRect;

    public final Matrix bitmapMatrix = new Matrix();
    public Bitmap srcBitmap;
    public Bitmap composedBitmap;
    public Bitmap normalBitmap;
    public Bitmap selectedBitmap;
    public Paint paint = new Paint();

    public BubbleImageView(Context context) {
        super(context);
    }

    public void composeBitmap(Bitmap bitmap, float north) {
        if (bitmap == null) {
            return;
        }
        if (srcBitmap != null) {
            composedBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(composedBitmap);
            bitmapMatrix.reset();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // north is in degrees. A quarter turn swaps width and height so the fill scale uses
            // the rotated shape, e.g. 400x300 at 90 degrees is treated as 300x400.
            if (Math.round(north) % 180 == 90) {  //会丢失精度
                int t = w;
                w = h;
                h = t;
            }
            float scale;
            // Scales to fill, not fit: the side that would fall short decides. A 400x300 image in
            // a 100x100 view gets scale 100/300, so its width of 133 overhangs and is cropped
            // equally on both sides.
            if (w * 1f / h > 1f * viewWidth / viewHeight) {
                scale = 1f * viewHeight / h;
            } else {
                scale = 1f * viewWidth / w;
            }
            // The image is centred on the origin, rotated about it, moved to the view centre and
            // then scaled about that centre, so neither rotation nor scaling shifts it off centre.
            bitmapMatrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            bitmapMatrix.postRotate(north, 0, 0);
            bitmapMatrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
            bitmapMatrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
            canvas.drawBitmap(bitmap, bitmapMatrix, paint);

            // DST_IN keeps the drawn image only where srcBitmap has alpha, using srcBitmap
            // unscaled at the origin as the mask.
            paint.reset();
            paint.setFilterBitmap(false);
            paint.setXfermode(dstInMode);
            canvas.drawBitmap(srcBitmap, 0, 0, paint);
        }
        // Cleared even when srcBitmap is null, so the shared paint draws normally in onDraw.
        paint.setXfermode(null);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(srcBitmap, bitmapSrcRect, bitmapDstRect, paint);
        // The composed bitmap is in view coordinates, so the destination rect also serves as its
        // source region.
        if (composedBitmap != null) canvas.drawBitmap(composedBitmap, bitmapDstRect, bitmapDstRect, paint);

        if (isSelected()) {
            if (selectedBitmap != null) {
                canvas.drawBitmap(selectedBitmap, bitmapSrcRect, bitmapDstRect, paint);
            }
        } else {
            if (normalBitmap != null) {
                canvas.drawBitmap(normalBitmap, bitmapSrcRect, bitmapDstRect, paint);
            }
        }
    }
}
