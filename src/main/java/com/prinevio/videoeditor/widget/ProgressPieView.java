/*
 * Ring-shaped progress view: a full circle in the track paint, then an arc from the top in the
 * progress paint, both stroked at the same width. onSizeChanged and setStrokeWidthPx keep the arc
 * bounds inset by the stroke width.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DisplayUtils;

public class ProgressPieView extends View  {

    public Paint trackPaint;
    public Paint progressPaint;

    public ProgressPieView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // strokeWidth is already dpToPx(10) here, because Java runs field initializers before the
        // constructor body, wherever they sit in the class.
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#001F003F"));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#ffFE5E10"));
        progressPaint.setStyle(Paint.Style.STROKE);
        // Round caps give the arc rounded ends.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    public int strokeWidth = DisplayUtils.dpToPx(10);
    public final RectF arcBounds = new RectF();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, 0.f, 360.f, false, trackPaint);
        // -90 degrees is twelve o'clock, since the canvas measures angles clockwise from three
        // o'clock.
        canvas.drawArc(arcBounds, -90.f, 0.f, false, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inset is the full stroke width, so the half of the stroke outside the path stays
        // inside the view: a 200x200 view with a 30px stroke gets bounds 30,30 to 170,170.
        arcBounds.set(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
    }

    public void setStrokeWidthPx(int px) {
        this.strokeWidth = px;
        trackPaint.setStrokeWidth(px);
        progressPaint.setStrokeWidth(px);
        // Uses the current size; before the first layout that size is 0, and onSizeChanged later
        // replaces these bounds.
        arcBounds.set(px, px, getWidth() - px, getHeight() - px);
        invalidate();
    }

}
