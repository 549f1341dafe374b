/*
 * Draws a rounded horizontal track with a bitmap thumb and reports the thumb's position as a
 * fraction from 0 to 1. In normal mode the track is a gradient from startColor to endColor,
 * optionally drawn over an opaque overlay colour. In colorMulti mode it is a cached 360-hue
 * rainbow under an overlay whose alpha can be set. onSizeChanged lays out the track from the view
 * size. Touches and setPercent both move the thumb and call the move listener, and fromUser tells
 * the two apart.
 */
package com.prinevio.videoeditor.widget.colorselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinevio.videoeditor.R;

import app.assets.DensityUtils;

public class ColorSeekBar extends View {

    public interface ColorSeekBarMoveListener {

        void onTrackingStart();

        void onTrackingStop(float percent);

        void onProgressChanged(float currentX, float currentPercent, boolean fromUser);
    }

    public int padding;
    public float left;
    public float right;
    public float top;
    public float trackHeight;
    public float trackWidth;
    public final Paint trackPaint = new Paint();
    public final Paint overlayPaint = new Paint();
    public final Path trackPath = new Path();
    /**
     * The default gradient runs from transparent to opaque black, so over the overlay colour it
     * darkens that colour from left to right.
     */
    public int startColor = 0;
    public int endColor = 0xFF000000;
    public boolean needOverColor = false;
    public int overlayAlpha = 255;
    public int overlayColor = Color.WHITE;
    public float thumbX;
    public float centerY;
    public Bitmap thumbBitmap;
    public float thumbWidth;
    public final Paint thumbPaint = new Paint();
    public float percent;
    public ColorSeekBarMoveListener moveListener;
    public boolean colorMulti = false;
    public LinearGradient trackGradient;
    public Context context;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        padding = DensityUtils.dpToPx(2);
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jp);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);

        overlayPaint.setAntiAlias(true);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(overlayColor);

        thumbPaint.setAntiAlias(true);
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The bitmap that was recycled on detach is decoded again here, so a reattached view can
        // still draw its thumb.
        if (thumbBitmap == null || thumbBitmap.isRecycled()) {
            thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jp);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!colorMulti) {

            // The opaque overlay is drawn under the gradient; in the picker it holds the
            // full-value colour that the gradient then darkens.
            if (needOverColor) {
                overlayPaint.setAlpha(255);

                canvas.drawPath(trackPath, overlayPaint);
            }

            // Rebuilt on every draw, so colours from setColors show at once.
            LinearGradient gradient = new LinearGradient(left, top, trackWidth + DensityUtils.dpToPx(2), trackHeight,
                    startColor, endColor, Shader.TileMode.REPEAT);

            trackPaint.setShader(gradient);

            canvas.drawPath(trackPath, trackPaint);

        } else {

            // Cached until onSizeChanged clears it; the stops are whole-degree hues at full
            // saturation and value.
            if (trackGradient == null) {
                int[] rainbow = new int[360];
                float[] positions = new float[360];
                for (int i = 0; i <= 359; i++) {
                    float[] hsv = new float[3];
                    hsv[0] = (float) i;
                    hsv[1] = 1;
                    hsv[2] = 1;
                    rainbow[i] = Color.HSVToColor(hsv);
                    positions[i] = (float) i * (1f / 360);
                }

                trackGradient = new LinearGradient(left, top, trackWidth + DensityUtils.dpToPx(2), trackHeight,
                        rainbow, positions, Shader.TileMode.REPEAT);
            }

            trackPaint.setShader(trackGradient);

            canvas.drawPath(trackPath, trackPaint);

            // In this mode the overlay goes on top of the rainbow, using the alpha from
            // setOverlayAlpha.
            overlayPaint.setAlpha(overlayAlpha);

            canvas.drawPath(trackPath, overlayPaint);
        }

        // The thumb is clamped while drawing, so it can overhang each end of the track by 3 dp,
        // and the clamped value is kept in thumbX.
        thumbX = Math.max(thumbX, thumbWidth / 2f + padding - DensityUtils.dpToPx(3));
        thumbX = Math.min(thumbX, right - thumbWidth / 2f + DensityUtils.dpToPx(3));

        // The thumb is centred on (thumbX, centerY), and its width is used for both offsets.
        canvas.drawBitmap(thumbBitmap, thumbX - thumbWidth / 2f, centerY - thumbWidth / 2f, thumbPaint);
        // reset also clears the anti-alias flag and fill style that the constructor set on
        // trackPaint, so they are set again here.
        trackPaint.reset();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The thumb starts at x = h, and centerY is half the height. The track spans 40% to 60% of
        // the height with fully rounded ends, so for h = 50 it runs from y 20 to 30 with a corner
        // radius of 5.
        thumbWidth = thumbBitmap.getWidth();
        thumbX = h;
        centerY = thumbX / 2f;
        left = padding;
        top = h * 0.4f;
        right = w - padding;
        float bottom = h * 0.6f;
        trackHeight = bottom - top;
        trackWidth = right - left;
        trackGradient = null;
        trackPath.reset();
        trackPath.addRoundRect(left, top, right, bottom, trackHeight / 2f, trackHeight / 2f, Path.Direction.CCW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        thumbX = event.getX();
        // The fraction along the track, clamped to 0..1. With padding 4 and track width 200, x 104
        // gives 0.5 and x 300 gives 1. The raw x is what goes into thumbX.
        percent = Math.max(0.0f, (thumbX - padding) / trackWidth);
        percent = Math.min(1.0f, percent);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (moveListener != null) {
                    moveListener.onProgressChanged(thumbX, percent, true);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            // On press, the listener hears that tracking started before the first progress.
            // Release reports only the stop, and cancel does nothing.
            case MotionEvent.ACTION_DOWN:
                if (moveListener != null) {
                    moveListener.onTrackingStart();
                    moveListener.onProgressChanged(thumbX, percent, true);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moveListener != null) {
                    moveListener.onTrackingStop(percent);
                }
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setColorMulti(boolean colorMulti) {
        this.colorMulti = colorMulti;
        invalidate();
    }

    public void setNeedOverColor(boolean needOverColor) {
        this.needOverColor = needOverColor;
        invalidate();
    }

    public void setOnMoveListener(ColorSeekBarMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Alpha from 0 to 1 becomes 0 to 255, and it only affects colorMulti drawing.
     */
    public void setOverlayAlpha(float alpha) {
        overlayAlpha = (int) (alpha * 255);
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        overlayPaint.setColor(color);
        invalidate();
    }

    /**
     * The listener receives fromUser false. Before the first onSizeChanged, trackWidth is 0, so
     * the thumb sits at padding until layout moves it to x = h.
     */
    public void setPercent(float percent) {
        this.percent = Math.min(1f, Math.max(0.0f, percent));
        this.thumbX = trackWidth * percent + padding;

        if (moveListener != null) {
            moveListener.onProgressChanged(this.thumbX, percent, false);
        }

        invalidate();
    }
}
