/*
 * Draws a row of vertical ticks across the vertical middle of the view that shift left as
 * timeOffset grows. Every ticksPerMajor-th tick is a long major tick and the rest are short. All
 * sizes are converted from dp at construction, and the paint is opaque white and 1.5dp wide.
 */
package com.prinevio.videoeditor.activity.edit.menus.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DisplayUtils;

public class AnimDashLineView extends View {
    public int dashSpacing;
    public int majorTickLength;
    public final Paint paint;
    public long scrollSpeed;
    public int ticksPerMajor;
    public long timeOffset;

    public AnimDashLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.dashSpacing = DisplayUtils.dpToPx(10.0f);
        this.ticksPerMajor = 6;
        this.timeOffset = 0L;
        this.majorTickLength = DisplayUtils.dpToPx(20.0f);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.scrollSpeed = DisplayUtils.dpToPx(50.0f);
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(DisplayUtils.dpToPx(1.5f));
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight() / 2;
        int period = this.dashSpacing * this.ticksPerMajor;
        // The pixel offset is timeOffset/1000 times scrollSpeed, negated and reduced modulo
        // period, so x starts in (-period, 0] and tick 0 always falls on a major position; with
        // period 180px, scrollSpeed 150px and timeOffset 1500, x = -225 % 180 = -45. dashSpacing
        // and ticksPerMajor must be positive, since period and ticksPerMajor are used as divisors.
        int x = (int) (-(long) (this.timeOffset / 1000.0d * this.scrollSpeed) % period);
        int tick = 0;
        while (x < width) {
            if (tick % this.ticksPerMajor == 0) {
                float lineX = x;
                float centerY = height;
                canvas.drawLine(lineX, centerY - (this.majorTickLength / 2.0f), lineX, centerY + (this.majorTickLength / 2.0f), this.paint);
            } else {
                float lineX = x;
                float centerY = height;
                // Minor ticks span two fifths of majorTickLength, centred on the same horizontal
                // line as the major ones.
                canvas.drawLine(lineX, centerY - (this.majorTickLength / 5.0f), lineX, centerY + (this.majorTickLength / 5.0f), this.paint);
            }
            x += this.dashSpacing;
            tick++;
        }
    }
}
