/*
 * Turns touches into pan and pinch-zoom of the logo in HTLogoMaskActivity, reached through a
 * LogoTouchCallback listener. The mode field acts as a small state machine. ACTION_DOWN starts a
 * drag, a second pointer starts a pinch, and lifting a pointer goes idle. A drag post-translates
 * the activity's logoMatrix by the finger's movement. A pinch post-scales logoMatrix around the
 * midpoint of the two fingers by the ratio of their new distance to the previous one. Each change
 * is pushed to the logo image view, and lifting or cancelling the touch calls onLogoTouchEnd.
 */
package com.prinevio.videoeditor.textset.texteditassist.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.textlogo.LogoTouchCallback;

import com.prinevio.videoeditor.textset.textedit.logomask.HTLogoMaskActivity;

import java.util.Objects;

public class HTTouchImageView extends AppCompatImageView {
    /**
     * 0 idle, 1 one-finger drag, 2 two-finger pinch; only onTouchEvent changes it.
     */
    public int mode = 0;
    /**
     * Must be a LogoTouchCallback, because onTouchEvent casts it.
     */
    public TouchListener listener;
    public PointF midPoint = new PointF();
    public PointF startPoint = new PointF();
    public PointF secondPoint = new PointF();
    public PointF lastPoint = new PointF();
    /**
     * Finger distance at the previous pinch step, used as the divisor for the next scale factor.
     */
    public float oldDistance = 0.0f;
    public float lastX;
    public float lastY;
    /**
     * Scratch buffer holding one x,y point at a time, reused so no array is created per event.
     */
    public float[] matrixValues = new float[2];

    public HTTouchImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final float distance(PointF first, PointF second) {
        // Euclidean distance; for example, (0,0) and (3,4) give 5.
        return (float) Math.sqrt(Math.pow(first.x - second.x, 2.0d) + Math.pow(first.y - second.y, 2.0d));
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        this.matrixValues[0] = event.getX();
        this.matrixValues[1] = event.getY();
        // Points are mapped through the view's own transform matrix (View.getMatrix), not through
        // the image matrix.
        getMatrix().mapPoints(this.matrixValues);
        this.startPoint.set(this.matrixValues[0], this.matrixValues[1]);
        if (event.getPointerCount() >= 2) {
            this.matrixValues[0] = event.getX(1);
            this.matrixValues[1] = event.getY(1);
            getMatrix().mapPoints(this.matrixValues);
            this.secondPoint.set(this.matrixValues[0], this.matrixValues[1]);
        } else {
            // With one pointer both points coincide, so any distance measured from them is 0.
            this.secondPoint.set(this.startPoint);
        }
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_MOVE) {
                int currentMode = this.mode;
                if (currentMode == 2) {
                    PointF mid = this.midPoint;
                    PointF start = this.startPoint;
                    float startX = start.x;
                    PointF second = this.secondPoint;
                    mid.set((startX + second.x) / 2.0f, (start.y + second.y) / 2.0f);
                    float distance = distance(this.startPoint, this.secondPoint);
                    if (this.listener != null) {
                        // For example, fingers going from 100 to 120 px apart give a factor of
                        // 1.2. logoScale is multiplied by the same factor so it tracks the total
                        // zoom.
                        float scaleFactor = distance / this.oldDistance;
                        PointF pivot = this.midPoint;
                        LogoTouchCallback callback = (LogoTouchCallback) this.listener;
                        HTLogoMaskActivity activity = callback.activity;
                        Matrix matrix = activity.logoMatrix;
                        if (matrix != null) {
                            activity.logoScale *= scaleFactor;
                            matrix.postScale(scaleFactor, scaleFactor, pivot.x, pivot.y);
                            HTLogoMaskActivity maskActivity = callback.activity;
                            maskActivity.binding.logoImageView.setImageMatrix(maskActivity.logoMatrix);
                        }
                    }
                    this.oldDistance = distance;
                } else {
                    if (this.listener != null && currentMode == 1) {
                        // The drag delta uses raw event coordinates, not the mapped startPoint.
                        float dx = event.getX() - this.lastX;
                        float dy = event.getY() - this.lastY;
                        LogoTouchCallback callback = (LogoTouchCallback) this.listener;
                        Matrix matrix = callback.activity.logoMatrix;
                        if (matrix != null) {
                            matrix.postTranslate(dx, dy);
                            HTLogoMaskActivity activity = callback.activity;
                            activity.binding.logoImageView.setImageMatrix(activity.logoMatrix);
                        }
                    }
                    // Refreshed even without a listener, so the next delta is measured from this
                    // event.
                    this.lastX = event.getX();
                    this.lastY = event.getY();
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                TouchListener touchListener = this.listener;
                if (touchListener != null) {
                    ((LogoTouchCallback) touchListener).activity.onLogoTouchEnd();
                }
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                this.mode = 2;
                // Sets the pinch baseline, so the first move's factor is measured from when the
                // second finger landed.
                this.oldDistance = distance(this.startPoint, this.secondPoint);
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // The remaining finger's moves then only refresh lastX/lastY and no longer drag.
                this.mode = 0;
            } else {
                // Other actions return false and leave lastPoint as it was.
                return false;
            }
        } else {
            this.lastX = event.getX();
            this.lastY = event.getY();
            this.mode = 1;
            TouchListener touchListener = this.listener;
            if (touchListener != null) {
                Objects.requireNonNull(touchListener);
            }
        }
        // Stores the mapped primary point of each handled event.
        this.lastPoint.x = this.startPoint.x;
        this.lastPoint.y = this.startPoint.y;
        return true;
    }

    public interface TouchListener {
    }
}
