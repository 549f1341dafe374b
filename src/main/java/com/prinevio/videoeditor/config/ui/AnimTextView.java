/*
 * Drives a text view's position, scale, rotation and alpha from an animation controller found by
 * id, ticking it about every 30 ms while the view is attached to a window. setAnimatorId asks
 * AnimatorManager for a controller bound to this view as its AnimCallback, and attaching starts
 * the frame loop. Detaching only clears a flag, so the next pending frame resets every property to
 * its base value and stops posting. The anim getters report neutral bases (0 offset and rotation,
 * 1 scale and alpha) and the parent's size.
 */
package com.prinevio.videoeditor.config.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import anim.AnimCallback;
import anim.AnimController;
import app.animator.AnimatorManager;

/**
 * 文字动画专用textView.
 */
public class AnimTextView extends AppCompatTextView implements AnimCallback {
    /**
     * Empty means no controller; setAnimatorId compares against this to skip repeat calls with the
     * same id.
     */
    private String animatorId = "";
    private AnimController animator; // 实际的动画控制器.
    private long beginMs = -1L;
    private boolean animating;
    private boolean attachedToWindow;
    /**
     * A single shared Runnable, so removeCallbacks in startAnim can cancel exactly the frame
     * posted earlier.
     */
    private final Runnable nextFrame = () -> updateAnimFrame(this);

    public AnimTextView(Context context) {
        super(context);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void updateAnimFrame(AnimTextView self) {
        self.continuouslyUpdateUI();
    }

    /**
     * Each tick gives the controller the time since beginMs and then schedules the next tick. For
     * example, a tick 90 ms after start passes 90. With no controller, or after stopAnim, it
     * resets the properties and does not repost, which ends the loop.
     */
    private void continuouslyUpdateUI() {
        if (null != animator && animating) {
            long elapsedMs = System.currentTimeMillis() - beginMs;
            animator.update(elapsedMs, true);
            postDelayed(nextFrame, 30);
        } else {
            resetProp();
        }
    }

    private void resetProp() {
        animSetX(0);
        animSetY(0);
        animSetScaleX(1);
        animSetScaleY(1);
        animSetRotation(0);
        animSetRotationX(0);
        animSetRotationY(0);
        animSetAlpha(1);
    }

    /**
     * The reset comes before the first update, so frame one starts from base values and not from a
     * previous run's last frame. A frame still posted by an earlier run is dropped, so only one loop
     * runs.
     */
    private void startAnim() {
        // Elapsed time restarts from zero on every start, including each reattach to a window.
        beginMs = System.currentTimeMillis();
        animating = true;
        removeCallbacks(nextFrame);

        resetProp();
        continuouslyUpdateUI();
    }

    private void stopAnim() {
        // Only the flag changes; the loop ends at its next tick, which also resets the view.
        animating = false;
    }

    public String getAnimatorId() {
        return animatorId;
    }

    public void setAnimatorId(String id) {
        if (TextUtils.equals(this.animatorId, id)) {
            return;
        }
        // The old controller is dropped before a new one is made, so a running loop sees null on
        // its next tick if the new id is empty.
        if (null != animator) {
            stopAnim();
            animator = null; // animator对动画持有的引用将被断开.
        }
        this.animatorId = id;
        // Null or empty ids leave no controller. Without a window, the start waits for
        // onAttachedToWindow.
        if (!TextUtils.isEmpty(this.animatorId)) {
            animator = AnimatorManager.getInstance().createAnimator(animatorId, this);
            if (attachedToWindow) {
                startAnim();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        // Starts even with no controller; the first tick then only resets the properties.
        startAnim();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        stopAnim();
    }

    @Override
    public float animGetBaseY() {
        return 0;
    }

    @Override
    public void animSetY(float y) {
        this.setY(y);
    }

    @Override
    public float animGetBaseX() {
        return 0;
    }

    @Override
    public void animSetX(float x) {
        this.setX(x);
    }

    public float animGetBaseScaleX() {
        return 1;
    }

    public float animGetBaseScaleY() {
        return 1;
    }

    @Override
    public void animSetScaleX(float sx) {
        this.setScaleX(sx);
    }

    @Override
    public void animSetScaleY(float sy) {
        this.setScaleY(sy);
    }

    @Override
    public float animGetBaseRotation() {
        return 0;
    }

    public float animGetBaseRotationX() {
        return 0;
    }

    public float animGetBaseRotationY() {
        return 0;
    }

    @Override
    public void animSetRotation(float r) {
        this.setRotation(r);
    }

    public void animSetRotationX(float degreeX) {
        this.setRotationX(degreeX);
    }

    @Override
    public void animSetRotationY(float degreeY) {
        this.setRotationY(degreeY);
    }

    public float animGetBaseAlpha() {
        return 1;
    }

    @Override
    public void animSetAlpha(float a) {
        this.setAlpha(a);
    }

    @Override
    public float animGetContainerHeight() {
        // With no parent, both container sizes are 0.
        ViewGroup vg = (ViewGroup) this.getParent();
        return null == vg ? 0 : vg.getHeight();
    }

    @Override
    public float animGetContainerWidth() {
        ViewGroup vg = (ViewGroup) this.getParent();
        return null == vg ? 0 : vg.getWidth();
    }
}
