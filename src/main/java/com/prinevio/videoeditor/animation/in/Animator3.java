/*
 * Drops the target in from above while applying rotation, bounce-in scale and fade-in, all from
 * one eased progress value. The interface accessors map order to the RotateEffect's turns and
 * index to the ScaleEffect's mode. Checked maps to the AlphaEffect's reverse, and expanded to the
 * interpolator's enabled.
 */
package com.prinevio.videoeditor.animation.in;

import anim.AnimCallback;
import anim.AnimController;

import app.animation2.AlphaEffect;
import app.animation2.Checkable;
import app.animation2.Expandable;
import app.animation2.Indexable;
import app.animation2.PulseInterpolator;
import app.animation2.RotateEffect;
import app.animation2.ScaleEffect;
import app.animation2.Sortable;

/**
 * 旋转 + 缩放 + 从上往下
 */
public class Animator3 extends AnimController implements Sortable, Indexable, Checkable, Expandable {

    /**
     * scaleHelper holds the RotateEffect and rotationHelper holds the ScaleEffect; the accessors
     * and applyProgress use them under these names.
     */
    public final RotateEffect scaleHelper = new RotateEffect();
    public final ScaleEffect rotationHelper = new ScaleEffect();
    public final AlphaEffect visibilityHelper = new AlphaEffect();
    public final PulseInterpolator easingHelper = new PulseInterpolator();

    public Animator3(AnimCallback c) {
        super("anim3", 1000L, c);
    }

    @Override
    public void setChecked(boolean v) {
        visibilityHelper.reverse = v;
    }

    @Override
    public void setExpanded(boolean v) {
        easingHelper.enabled = v;
    }

    @Override
    public void setOrder(int v) {
        scaleHelper.turns = v;
    }

    @Override
    public boolean isChecked() {
        return visibilityHelper.reverse;
    }

    @Override
    public void setIndex(int v) {
        rotationHelper.mode = v;
    }

    @Override
    public int getIndex() {
        return rotationHelper.mode;
    }

    @Override
    public boolean isExpanded() {
        return easingHelper.enabled;
    }

    @Override
    public int getOrder() {
        return this.scaleHelper.turns;
    }

    @Override
    public void applyProgress(float timePercent) {
        // 变换基础属性
        final float startY = target.animGetBaseY();
        final float distanceY = target.animGetContainerHeight();
        // The motion completes at 70% of progress and holds after that; progress 0.35 becomes 0.5.
        timePercent = Math.min(timePercent / 0.7f, 1F);
        final float eased = this.easingHelper.interpolate(timePercent);
        // Eased 0 puts the target one container height above base y, and eased 1 reaches base y.
        // Eased 0.5 is half a height above.
        final float translateY = startY + distanceY * (eased - 1);

        target.animSetY(translateY);
        this.scaleHelper.applyRotation(this.target, eased);
        this.rotationHelper.applyScaleBounceIn(this.target, eased);
        this.visibilityHelper.applyFadeIn(this.target, eased);
    }

}
