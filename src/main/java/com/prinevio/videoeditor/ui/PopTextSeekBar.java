/*
 * Draws a horizontal value slider and turns touches into float values. A touch's x goes through
 * xToValue, is snapped by adsorb, and is stored by setProgressInternal, which clamps it, redraws
 * and reports onProgressChanged. A release or setProgress then reports the settled value through
 * notifySettled. Touch handling, drawing and the setters all share min, max and progress, so
 * changing min or max re-clamps progress. Thumb, bubble and section texts come from a formatter,
 * else a supplier, else the rounded progress.
 */
package com.prinevio.videoeditor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.R;

import seekbar.SeekBarConfigBuilder;

/**
 * A horizontal seek bar over a float range [min, max] that shows its value as text on the thumb
 * and, while dragged, in a bubble above it. Values can snap to "adsorb" points, and optional section
 * labels are drawn under the track. The listener hears every change (fromUser tells a drag from a
 * setProgress call), the touch start, the release (actionUp) and the settled value (finally).
 */
public class PopTextSeekBar extends View {

    /** The bar's listener; each hook has an empty default. */
    public interface OnProgressChangedListener {
        // touch start
        default void onStartTrackingTouch(PopTextSeekBar seekBar) {}
        /**
         * Fires at the same moment as the one-argument hook, carrying the value from before the
         * touch point is applied.
         */
        default void onStartTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {}

        // every change
        default void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {}

        // release
        default void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {}

        // settled value, after a release or a setProgress
        default void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {}
    }

    /** A listener class for callers that extend rather than implement. */
    public static abstract class OnSeekChangeListener implements OnProgressChangedListener {
    }

    /** Labels of the sections, by section index, for setCustomSectionTextArray. */
    public interface LabelProvider {
        /**
         * Called on every draw with a fresh empty array. The returned array is read at keys 0
         * through sectionCount, and a null return or a missing key draws no label.
         */
        SparseArray fillExportValues(int sectionCount, SparseArray array);
    }

    /** Text for a progress value. */
    public interface ProgressFormatter {
        /**
         * Receives the rounded progress from getProgress, so a float value of 2.6 is formatted as
         * 3.
         */
        String format(int progress);
    }

    public float min = 0f;
    public float max = 100f;
    /**
     * Kept within [min, max] by setProgressInternal, but the styled attribute value read in the
     * constructor is stored without that clamp.
     */
    public float progress = 0f;
    /**
     * Labels are drawn only when this is above zero, and then at sectionCount + 1 evenly spaced
     * positions.
     */
    public int sectionCount;
    /**
     * Snap points in value units, checked in array order by adsorb; null turns snapping off.
     */
    public float[] adsorbValues;
    public OnProgressChangedListener listener;
    public LabelProvider sectionLabels;
    public Supplier bubbleTextSupplier;
    public Supplier thumbTextSupplier;
    public ProgressFormatter bubbleFormatter;
    public ProgressFormatter thumbFormatter;
    /**
     * Set from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; the bubble is drawn only while it is
     * true.
     */
    public boolean dragging;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb text, bubble text and section labels all draw with this paint, so onDraw turns it
     * black for the thumb and then back to white.
     */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public PopTextSeekBar(Context context) {
        this(context, null);
    }

    public PopTextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and multiplied by the screen density, so 3 dp becomes 6 px at
        // density 2.
        float d = getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFF555555);
        trackPaint.setStrokeWidth(3 * d);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        activePaint.setColor(0xFF4FC3F7);
        activePaint.setStrokeWidth(3 * d);
        activePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * d);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bubblePaint.setColor(0xFF303030);
        setMinimumHeight((int) (48 * d));
        // The current field values act as defaults for any attribute the layout leaves out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PopTextSeekBar);
        min = a.getFloat(R.styleable.PopTextSeekBar_ptsbMin, min);
        max = a.getFloat(R.styleable.PopTextSeekBar_ptsbMax, max);
        sectionCount = a.getInt(R.styleable.PopTextSeekBar_ptsbSectionCount, sectionCount);
        progress = a.getFloat(R.styleable.PopTextSeekBar_ptsbProgress, progress);
        a.recycle();
    }

    // ---- range and value ----

    public float getMin() { return min; }

    public float getMax() { return max; }

    public void setMin(float min) {
        this.min = min;
        // Re-clamps progress to the new range and reports it with fromUser false, without a
        // settled callback.
        setProgressInternal(progress, false);
    }

    public void setMax(float max) {
        this.max = max;
        // Same re-clamp as setMin, again with no settled callback.
        setProgressInternal(progress, false);
    }

    /**
     * Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2.
     */
    public int getProgress() { return Math.round(progress); }

    public float getProgressFloat() { return progress; }

    public void setProgress(float value) {
        setProgressInternal(value, false);
        // Unlike setMin, setMax and config, a programmatic set also sends
        // onProgressChangedFinally.
        notifySettled(false);
    }

    public SeekBarConfigBuilder getConfigBuilder() {
        return new SeekBarConfigBuilder(this);
    }

    /** Applies a builder's values (SeekBarConfigBuilder.build). */
    public void config(SeekBarConfigBuilder b) {
        min = b.min;
        max = b.max;
        sectionCount = b.sectionCount;
        // A null builder progress falls back to the builder's start value, and no settled callback
        // is sent.
        setProgressInternal(b.progress != null ? b.progress : b.start, false);
    }

    public void setAdsorbValues(float[] values) {
        this.adsorbValues = values;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setCustomSectionTextArray(LabelProvider provider) {
        this.sectionLabels = provider;
        invalidate();
    }

    public void setBubbleTextSu(Supplier supplier) {
        this.bubbleTextSupplier = supplier;
        // A supplier and a formatter exclude each other; textFor would use the formatter if both
        // were set. There is no invalidate here because the bubble shows only during a drag, and
        // every move redraws.
        this.bubbleFormatter = null;
    }

    public void setBubbleTextSu(ProgressFormatter formatter) {
        this.bubbleFormatter = formatter;
        this.bubbleTextSupplier = null;
    }

    public void setThumbTextSu(Supplier supplier) {
        this.thumbTextSupplier = supplier;
        this.thumbFormatter = null;
        invalidate();
    }

    public void setThumbTextSu(ProgressFormatter formatter) {
        this.thumbFormatter = formatter;
        this.thumbTextSupplier = null;
        invalidate();
    }

    public final float clampValue(float v) {
        // Ordering the bounds lets a range with min above max still clamp: min 100, max 0 and v
        // 120 give 100.
        float lo = Math.min(min, max);
        float hi = Math.max(min, max);
        return Math.max(lo, Math.min(hi, v));
    }

    /** Snaps v to the nearest adsorb point within 3% of the range. */
    public final float adsorb(float v) {
        if (adsorbValues == null) return v;
        float range = Math.abs(max - min);
        for (float a : adsorbValues) {
            // The first point in array order within the window wins, even if a later point is
            // closer. With a range of 100 the window is 3, so v 48.5 snaps to 50 and v 46 stays.
            if (Math.abs(v - a) <= range * 0.03f) return a;
        }
        return v;
    }

    public final void setProgressInternal(float value, boolean fromUser) {
        // Clamping runs after adsorb, so a snap point outside the range ends up on the nearer
        // bound.
        progress = clampValue(value);
        invalidate();
        if (listener != null) {
            // Fires on every call, even when the clamped value has not changed.
            listener.onProgressChanged(this, getProgress(), progress, fromUser);
        }
    }

    public final void notifySettled(boolean fromUser) {
        OnProgressChangedListener l = listener;
        if (l == null) return;
        int p = getProgress();
        l.onProgressChangedFinally(this, p, progress, fromUser);
    }

    // ---- touch ----

    public final float trackLeft() { return getPaddingLeft() + getHeight() * 0.25f; }

    /**
     * Each end of the track sits a quarter of the view height inside the padding, which leaves
     * room for the thumb; a 48 px tall view insets each end by 12 px.
     */
    public final float trackRight() { return getWidth() - getPaddingRight() - getHeight() * 0.25f; }

    public final float valueToX(float v) {
        float span = max - min;
        // An empty range puts the thumb at the left end instead of dividing by zero.
        float t = span == 0 ? 0 : (v - min) / span;
        return trackLeft() + t * (trackRight() - trackLeft());
    }

    public final float xToValue(float x) {
        float w = trackRight() - trackLeft();
        float t = w <= 0 ? 0 : (x - trackLeft()) / w;
        // Touches beyond the track ends pin to min or max. For example, a track from 12 to 212
        // with x at 112 gives t 0.5, which is 50 in a range of 0 to 100.
        t = Math.max(0, Math.min(1, t));
        return min + t * (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                dragging = true;
                // Keeps ancestors from intercepting the rest of this gesture once the drag has
                // started.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                OnProgressChangedListener l = listener;
                if (l != null) {
                    l.onStartTrackingTouch(this);
                    // The start hooks see the old value; the thumb jumps to the touched x only
                    // after them.
                    l.onStartTrackingTouch(this, getProgress(), progress);
                }
                setProgressInternal(adsorb(xToValue(event.getX())), true);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                // A move only changes the value after a down event has started the drag.
                if (dragging) setProgressInternal(adsorb(xToValue(event.getX())), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // An up or cancel with no preceding down is consumed without any callbacks.
                if (!dragging) return true;
                dragging = false;
                // Redraws so the bubble disappears now that dragging is false.
                invalidate();
                OnProgressChangedListener l = listener;
                if (l != null) {
                    int p = getProgress();
                    l.onStopTrackingTouch(this, p, progress);
                }
                // The settled value is sent after onStopTrackingTouch, with fromUser true.
                notifySettled(true);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    // ---- drawing ----

    public final String textFor(Supplier supplier, ProgressFormatter formatter) {
        // The order is formatter, then supplier, then the rounded progress; a supplier that
        // returns null gives empty text.
        if (formatter != null) return formatter.format(getProgress());
        if (supplier != null) {
            Object o = supplier.get();
            return o == null ? "" : String.valueOf(o);
        }
        return String.valueOf(getProgress());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() * 0.5f;
        float x = valueToX(progress);
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, trackPaint);
        canvas.drawLine(trackLeft(), cy, x, cy, activePaint);
        boolean thumbText = thumbTextSupplier != null || thumbFormatter != null;
        // With no thumb text source, the thumb is a plain circle sized by the view height.
        String thumbString = thumbText ? textFor(thumbTextSupplier, thumbFormatter) : "";
        // The thumb is as wide as its text ("1.00x"), so none of the text falls outside it.
        float r = Math.max(getHeight() * 0.18f, textPaint.measureText(thumbString) / 2 + textPaint.getTextSize() / 4);
        // The radius is the larger of 18% of the height and half the text width plus a quarter of
        // the text size: a height of 100 and text 40 wide at size 20 give max(18, 25) = 25.
        canvas.drawCircle(x, cy, r, thumbPaint);
        if (thumbText) {
            textPaint.setColor(Color.BLACK);
            // Adding a third of the text size to the baseline centres the glyphs roughly on cy.
            canvas.drawText(thumbString, x, cy + textPaint.getTextSize() / 3, textPaint);
            // Restores white because the bubble and the labels draw with the same paint.
            textPaint.setColor(Color.WHITE);
        }
        if (dragging) {
            String text = textFor(bubbleTextSupplier, bubbleFormatter);
            float w = textPaint.measureText(text) + r;
            // The bubble runs from the top of the view down to 2 px above the thumb, and is as
            // wide as the text plus the thumb radius.
            rect.set(x - w / 2, 0, x + w / 2, cy - r - 2);
            canvas.drawRoundRect(rect, 6, 6, bubblePaint);
            canvas.drawText(text, x, rect.centerY() + textPaint.getTextSize() / 3, textPaint);
        }
        if (sectionLabels != null && sectionCount > 0) {
            SparseArray labels = sectionLabels.fillExportValues(sectionCount, new SparseArray());
            // Positions run from 0 to sectionCount inclusive, so a range of 0 to 100 with 4
            // sections puts labels at 0, 25, 50, 75 and 100.
            for (int i = 0; labels != null && i <= sectionCount; i++) {
                Object label = labels.get(i);
                if (label == null) continue;
                float lx = valueToX(min + (max - min) * i / sectionCount);
                // Labels sit on a baseline 2 px above the bottom of the view.
                canvas.drawText(String.valueOf(label), lx, getHeight() - 2, textPaint);
            }
        }
    }
}
