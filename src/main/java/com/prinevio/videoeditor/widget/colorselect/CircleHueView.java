/*
 * Draws a hue and saturation wheel with a draggable thumb, and turns the thumb's position into hue
 * and saturation for the picker dialog. onSizeChanged sets the centre and radius and drops the
 * cached shaders. onDraw then rebuilds those shaders and paints the wheel, a black overlay that
 * sets the shown darkness, and the thumb. Touch events move and clamp the thumb, convert it to
 * polar hue and saturation, and write those into the dialog's shared hsv array before the dialog
 * refreshes. setHSV does the reverse and places the thumb from a given hsv.
 */
package com.prinevio.videoeditor.widget.colorselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinevio.videoeditor.R;

import app.assets.DensityUtils;

import app.util.GeometryUtils;

import imaging.BitmapUtils;

public class CircleHueView extends View {

    /**
     * This interface has no methods; the view reaches the dialog by casting its listener to
     * CircleHueListener.
     */
    public interface CircleHueMoveListener {

    }

    public int edgeColor = Color.WHITE;
    public float radius;
    public Paint huePaint;
    public Paint radialPaint;
    public SweepGradient sweepGradient;
    public RadialGradient radialGradient;
    public ComposeShader composeShader;
    public float centerX, centerY;
    /**
     * Fully transparent white; together with edgeColor it forms the radial mask that fades the hue
     * in from the centre to the rim.
     */
    public int centerColor = 0x00FFFFFF;
    /**
     * Half the thumb size; the rim is kept this far from the view edge, so a thumb on the rim
     * still fits inside the view.
     */
    public float edgeInset = DensityUtils.dpToPx(30) / 2f;
    public float thumbX, thumbY;
    public Bitmap thumbBitmap;
    public Rect thumbSrcRect;
    public RectF thumbDstRect;
    public int thumbSize = DensityUtils.dpToPx(30);
    public CircleHueMoveListener moveListener;

    public CircleHueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        radialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        radialPaint.setColor(Color.BLACK);
        radialPaint.setAlpha(0);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        thumbSrcRect = new Rect();
        thumbDstRect = new RectF();
    }

    /**
     * Hue is the thumb's angle around the centre in degrees, from 0 to 360. Screen y grows
     * downward, so angles run clockwise like the sweep gradient. A thumb straight below the centre
     * gives atan2(d, 0) = 90, and one straight above gives -90, which is shifted to 270.
     */
    private float getH() {
        float dx = thumbX - centerX;
        float dy = thumbY - centerY;
        PointF pointF = new PointF(dx, dy);
        double h = Math.atan2(pointF.y, pointF.x) * 180 / Math.PI;
        if (h < 0) {
            h += 360;
        }

        return (float) h;
    }

    /**
     * Once the thumb is clamped, this is 0 at the centre and 1 on the rim.
     */
    private float getS() {
        return GeometryUtils.distance(centerX, centerY, thumbX, thumbY) / radius;
    }

    /**
     * Pulls a thumb that is outside the wheel back onto the rim along the same ray. With centre
     * (100,100), radius 50 and thumb (200,100), the distance is 100, the scale is 0.5 and the
     * thumb ends at (150,100).
     */
    public final void clampThumbToRadius() {
        float distance = GeometryUtils.distance(centerX, centerY, thumbX, thumbY);
        if (distance > radius) {
            float scale = radius / distance;
            thumbX = centerX + (thumbX - centerX) * scale;
            thumbY = centerY + (thumbY - centerY) * scale;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BitmapUtils.recycle(thumbBitmap);
    }

    @Override
    public void onDraw(Canvas canvas) {
        boolean create = false;
        // Null only after onSizeChanged, because the gradient is tied to the centre. The 360 stops
        // are whole-degree hues at full saturation and value, spaced evenly at i/360.
        if (sweepGradient == null) {
            create = true;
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

            sweepGradient = new SweepGradient(centerX, centerY, rainbow, positions);
        }

        if (radialGradient == null) {
            create = true;
            radialGradient = new RadialGradient(centerX, centerY, radius, centerColor, edgeColor, Shader.TileMode.CLAMP);
        }

        // Must be rebuilt whenever either gradient was. DST_IN keeps the sweep colour with the
        // radial alpha, so the hue goes from transparent at the centre to full on the rim.
        if (composeShader == null || create) {
            composeShader = new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.DST_IN);
        }

        huePaint.setShader(composeShader);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, huePaint);
        // setRadialColor sets this overlay's alpha, which darkens the whole wheel to match the
        // value channel.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, radialPaint);
        if (thumbBitmap == null || thumbBitmap.isRecycled()) {
            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jq);
        }

        thumbSrcRect.set(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
        thumbDstRect.set(thumbX - thumbSize / 2f, thumbY - thumbSize / 2f, thumbSize / 2f + thumbX, thumbSize / 2f + thumbY);
        canvas.drawBitmap(thumbBitmap, thumbSrcRect, thumbDstRect, huePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With a 300 by 200 px view and a 20 px inset, the radius is 80. The next draw rebuilds
        // the shaders, and the thumb returns to the centre, which is saturation 0.
        radius = Math.min(w, h) / 2f - edgeInset;
        radialGradient = null;
        sweepGradient = null;
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        thumbX = centerX;
        thumbY = centerY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // On lift, the final hue and saturation are written and the dialog is notified, but
            // the seek bar overlay is not refreshed.
            case MotionEvent.ACTION_UP:
                thumbX = event.getX();
                thumbY = event.getY();
                clampThumbToRadius();
                if (moveListener != null) {
                    float picked_h = getH();
                    float picked_s = getS();

                    // Only a CircleHueListener works here. The shared hsv array is written in
                    // place, and its value entry is left alone.
                    ColorPickerDialog picker = ((CircleHueListener) moveListener).picker;
                    float[] hsv = picker.hsv;
                    hsv[0] = picked_h;
                    hsv[1] = picked_s;
                    picker.onHsvChanged(true);
                }

                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                thumbX = event.getX();
                thumbY = event.getY();
                clampThumbToRadius();
                if (moveListener != null) {
                    float picked_h = getH();
                    float picked_s = getS();

                    ColorPickerDialog picker = ((CircleHueListener) moveListener).picker;
                    float[] hsv = picker.hsv;
                    hsv[0] = picked_h;
                    hsv[1] = picked_s;
                    picker.onHsvChanged(true);
                    // While dragging, the seek bar overlay also follows the new hue and
                    // saturation.
                    picker.updateOverlayColor();
                }

                invalidate();
                return true;
        }

        // Other actions, such as cancel, only redraw. Returning true keeps the gesture coming to
        // this view.
        invalidate();
        return true;
    }

    /**
     * The inverse of getH and getS: the thumb goes at angle h, s radii from the centre. For h 180,
     * s 0.5 and radius 100, it lands 50 px left of the centre. No clamping is done and no listener
     * is called.
     */
    public void setHSV(float[] hsv) {
        float s = hsv[1];
        float distance = s * radius;
        float h = hsv[0];
        thumbX = (float) (centerX + distance * Math.cos(h * Math.PI / 180));
        thumbY = (float) (centerY + distance * Math.sin(h * Math.PI / 180));
        invalidate();
    }

    public void setOnMoveListener(CircleHueMoveListener listener) {
        this.moveListener = listener;
    }

    /**
     * Alpha from 0 to 1 maps to 0 to 255. The seek bar passes 1 − V, so V 0.25 gives alpha 191.
     */
    public void setRadialColor(float alpha) {
        radialPaint.setAlpha((int) (255 * alpha));
        invalidate();
    }
}
