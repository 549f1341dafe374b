/*
 * An image view that draws, on top of its image, a filled circle in the main color and a thin ring
 * in the overlay color. Both shapes are centred in the view and sized to its shorter side. The
 * setters update the matching paint and invalidate the view so onDraw repaints. Both colors start
 * at 0, which is fully transparent, so nothing extra shows until a setter is called.
 */
package com.prinevio.videoeditor.config.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.util.DisplayUtils;

public class RoundColorView extends AppCompatImageView {
    private final Paint               roundPaint            = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
    private       int                 color;
    private       int                 overlayCircleColor    = 0;
    private final Paint               overlayCirclePaint    = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);

    /**
     * 1.5 dp converted to pixels once at construction; it sets the ring's stroke and also insets
     * the ring's radius in onDraw.
     */
    private final int strokeWidth = DisplayUtils.dpToPx(1.5f);

    public RoundColorView(Context context) {
        this(context, null);
    }

    public RoundColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        roundPaint.setColor(color);

        overlayCirclePaint.setStyle(Paint.Style.STROKE);
        overlayCirclePaint.setStrokeWidth(strokeWidth);
        overlayCirclePaint.setColor(overlayCircleColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first, so both circles land on top of it.
        super.onDraw(canvas);
        final float x     = (getWidth()) / 2.0f;
        final float y     = (getHeight()) / 2.0f;
        final float r     = Math.min(getWidth(), getHeight()) / 2.0f;

        canvas.drawCircle(x, y, r, roundPaint);
        // The stroke is centred on the path, so the radius is shrunk by half the stroke to keep
        // the ring inside the view. For example, a 100x60 view with a 4 px stroke gives r = 30 and
        // a ring path at 28, so the ring covers radii 26 to 30.
        canvas.drawCircle(x, y, r-strokeWidth/2.0f, overlayCirclePaint);
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        this.roundPaint.setColor(color);
        invalidate();
    }

    public void setOverlayCircleColor(@ColorInt int overlayCircleColor) {
        this.overlayCircleColor = overlayCircleColor;
        this.overlayCirclePaint.setColor(overlayCircleColor);
        invalidate();
    }
}
