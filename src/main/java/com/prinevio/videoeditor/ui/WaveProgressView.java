/*
 * Draws an animated wave whose level rises with progress. The wave path starts at height
 * viewHeight * (1 - progressRatio), repeats quadratic crests and troughs, and closes down to the
 * bottom to fill below. A bitmap of the background colour is then drawn with the same XOR paint,
 * so the two combine rather than the bitmap covering the wave. onMeasure derives the wave sizes
 * and starts a looping animator that shifts startX; each step invalidates, so redraws keep running
 * while it is active. Attaching restarts a stopped animator and detaching cancels it.
 */
package com.prinevio.videoeditor.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

public class WaveProgressView extends View {

    /**
     * setCurrentNum and setMaxNum turn currentNum / maxNum into progressRatio.
     */
    public double maxNum = 10000;

    public double currentNum = 0.0;

    /**
     * Between 0 and 1 when maxNum is positive; onDraw reads it for the wave level.
     */
    public double progressRatio = 0.0;

    public int backgroundColor = 0;
    public int waveColor = 0;

    public Paint wavePaint;
    public Path wavePath;
    public int sizeDp = 100;

    public int viewWidth;
    public int viewHeight;

    /**
     * One eighth of the view width, so four wave halves make half the width and one full period.
     */
    public int waveWidth;
    /**
     * Used as the Bézier control height, so each crest and trough reaches half of it: 15 sp gives
     * a 7.5 sp swing.
     */
    public int waveAmplitude;
    public float startX = 0.0f;

    public Bitmap cacheBitmap;

    public Rect destRect;

    private ValueAnimator waveAnimator;


    public WaveProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.waveColor = Color.parseColor("#ffffff");
        this.backgroundColor = Color.parseColor("#000000");


        this.wavePaint = new Paint();
        this.wavePaint.setAntiAlias(true);
        this.wavePaint.setColor(waveColor);
        this.wavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        wavePath = new Path();
    }

    private void setStartX(float startHorizontalPosition) {
        this.startX = startHorizontalPosition;
        invalidate();
    }

    public final int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float startX = this.startX;
        float width = this.viewWidth;
        // With height 400 and ratio 0.25 the wave line sits at 300, a quarter of the way up.
        float startY = (int) (viewHeight * (1-progressRatio));
        float waveWidth = this.waveWidth;
        float waveAmplitude = this.waveAmplitude;

        Path path = this.wavePath;

        path.reset();
        path.moveTo(startX, startY);

        if (waveWidth > 0) {
            // Each pass appends a crest and a trough of 2 * waveWidth each while i steps by 2 *
            // waveWidth; with width 800, waveWidth 100 gives 7 passes and a path 2800 px long from
            // startX.
            for (int i = 0; i <= width + 4 * waveWidth; i += 2 * waveWidth) {
                path.rQuadTo(waveWidth, -waveAmplitude, 2 * waveWidth, 0);
                path.rQuadTo(waveWidth, waveAmplitude, 2 * waveWidth, 0);
            }
        }

        // Close the wave path
        wavePath.lineTo(getWidth() + 4 * waveWidth, getHeight());
        wavePath.lineTo(0, getHeight());
        path.close();

        canvas.drawPath(this.wavePath, wavePaint);

        // Initialize the bitmap only if it's null
        if (cacheBitmap == null || cacheBitmap.getWidth() != viewWidth || cacheBitmap.getHeight() != viewHeight) {
            int backgroundColor = this.backgroundColor;

            // Create and cache the bitmap filled with the background color
            Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            bitmapCanvas.drawColor(Color.TRANSPARENT);

            final Paint rectPaint = new Paint();
            rectPaint.setColor(backgroundColor);
            bitmapCanvas.drawRect(0, 0, viewWidth, viewHeight, rectPaint);
            cacheBitmap = bitmap;
        }

        // Create the destRect when missing or when the size changes
        if (destRect == null || destRect.width() != viewWidth || destRect.height() != viewHeight) {
            destRect = new Rect(0, 0, viewWidth, viewHeight);
        }

        // Draw the cached bitmap
        canvas.drawBitmap(cacheBitmap, null, destRect, wavePaint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.viewWidth = spToPx(this.sizeDp);
        this.viewHeight = spToPx(this.sizeDp);

        // The spec size replaces the sp default in every measure mode.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        this.waveWidth = this.viewWidth / 8;
        this.waveAmplitude = spToPx(15);

        this.setMeasuredDimension(viewWidth, viewHeight);

        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        // The shift runs from -8 * waveWidth to 0, exactly two wave periods, so each loop restart
        // lines up with the previous frame; width 800 gives -800 to 0 over 2 seconds.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f  - (waveWidth * 8), 0.0f);
        waveAnimator = animator;
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE); // 设置无限重复
        animator.addUpdateListener(x -> setStartX((Float) x.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (waveAnimator != null && !waveAnimator.isStarted()) {
            waveAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setCurrentNum(double i) {
        this.currentNum = i;
        // Progress is clamped to 2..maxNum, so a little wave always shows; no redraw is requested
        // here, and the running animator picks up the change on its next frame.
        if (this.currentNum < 2) {
            this.currentNum = 2;
        }
        if (this.currentNum > maxNum) {
            this.currentNum = maxNum;
        }

        this.progressRatio = currentNum / maxNum;
    }

    public void setMaxNum(int num){
        this.maxNum = num;
        // currentNum is only pulled down to the new maximum; the lower bound of 2 is not
        // reapplied.
        if (currentNum > maxNum){
            currentNum = maxNum;
        }
        this.progressRatio = currentNum / maxNum;
    }
}
