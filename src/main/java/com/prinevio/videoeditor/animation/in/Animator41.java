/*
 * Rotates the target with a RotateEffect built with argument 1 and scales it with a bounce-in from
 * a ScaleEffect built with argument 1. Both use one eased progress value. Alpha changes only when
 * the AlphaEffect's reverse flag is set. The interface accessors map order to turns, index to
 * mode, checked to reverse and expanded to enabled on those helpers.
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
 * 旋转 放大 且渐显
 */
public class Animator41 extends AnimController implements Sortable, Indexable, Checkable, Expandable {

    /**
     * scaleHelper holds the RotateEffect and rotationHelper holds the ScaleEffect; the accessors
     * and applyProgress use them under these names.
     */
    public final RotateEffect scaleHelper = new RotateEffect(1);
    public final ScaleEffect rotationHelper = new ScaleEffect(1);
    public final AlphaEffect visibilityHelper = new AlphaEffect(true);
    public final PulseInterpolator easingHelper = new PulseInterpolator();

    public Animator41(AnimCallback c) {
        super("anim41", 1000L, c);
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
        // The effects finish at 70% of progress and hold after that; 0.35 becomes 0.5 before
        // easing.
        timePercent = Math.min(timePercent / 0.7f, 1F);
        final float eased = this.easingHelper.interpolate(timePercent);
        this.scaleHelper.applyRotation(this.target, eased);
        this.rotationHelper.applyScaleBounceIn(this.target, eased);
        // Alpha rises twice as fast as eased: eased 0.3 gives 0.6, and 0.5 or more gives 1. When
        // reverse is false, this method leaves alpha as it was.
        if (visibilityHelper.reverse){
            target.animSetAlpha(Math.min(eased * 2, 1F));
        }
    }

}
