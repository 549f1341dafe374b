/*
 * Draws a bubble-shaped color swatch: it fills the view with color, multiplies a bubble bitmap
 * over the fill and then draws a highlight bitmap on top, both stretched to the view's size. The
 * bitmaps are decoded on attach and recycled on detach, so onDraw relies on the view being
 * attached.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinevio.videoeditor.R;

public class ColorBubbleView extends View {
  /**
   * Opaque red until setColor is called.
   */
  public int color = 0xffff0000;
  public final Rect srcRect = new Rect();
  public Bitmap bubbleBitmap;
  public Bitmap highlightBitmap;
  public final Paint paint = new Paint();
  public final RectF dstRect = new RectF();

  public ColorBubbleView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
    // MULTIPLY darkens the color fill by the bubble's pixels, which gives the tinted bubble.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    // Software layer, so the multiply blends with what this view has already drawn into its own
    // layer.
    setLayerType(LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    bubbleBitmap = BitmapFactory.decodeResource(
        getContext().getResources(), R.drawable.ade);
    highlightBitmap = BitmapFactory.decodeResource(
        getContext().getResources(), R.drawable.ad3);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (bubbleBitmap != null) {
      // Frees the pixel memory at once; nulling the fields means the next attach decodes fresh
      // copies.
      bubbleBitmap.recycle();
      bubbleBitmap = null;
    }
    if (highlightBitmap != null) {
      highlightBitmap.recycle();
      highlightBitmap = null;
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The fill comes first because the multiply paint blends onto whatever is already on the
    // canvas.
    canvas.drawColor(color);
    dstRect.set(0, 0, getWidth(), getHeight());
    srcRect.set(0, 0, bubbleBitmap.getWidth(), bubbleBitmap.getHeight());
    canvas.drawBitmap(bubbleBitmap, srcRect, dstRect, paint);
    srcRect.set(0, 0, highlightBitmap.getWidth(), highlightBitmap.getHeight());
    // Null paint draws the highlight normally, over the tinted result.
    canvas.drawBitmap(highlightBitmap, srcRect, dstRect, null);
  }

  public void setColor(int color) {
    this.color = color;
    invalidate();
  }
}
