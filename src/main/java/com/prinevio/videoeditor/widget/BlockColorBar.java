/*
 * View that draws an array of colors as equal-width stripes across its full height.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BlockColorBar extends View {
  public final Paint paint = new Paint();
  public int[] colors;

  public BlockColorBar(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (colors == null || colors.length == 0) {
      return;
    }

    // Float width avoids a rounding gap: a width of 100 with 3 colors gives stripes of 33.33 px,
    // and the last one ends at exactly 100.
    float segmentWidth = 1.0f * getWidth() / colors.length;
    for (int i = 0; i < colors.length; i++) {
      paint.setColor(colors[i]);
      canvas.drawRect(segmentWidth * i, 0, segmentWidth * (i + 1), getHeight(), paint);
    }
  }

  public void setColors(int[] colors) {
    // Keeps a copy, so changes to the caller's array show only after another call; null clears the
    // bar.
    this.colors = null;
    if (colors != null) {
      this.colors = new int[colors.length];
      System.arraycopy(colors, 0, this.colors, 0, colors.length);
    }
    invalidate();
  }
}
