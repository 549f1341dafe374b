/*
 * Feeds one eased progress value to three helpers: a rotation, a ScaleEffect built with argument 1
 * that uses grow-in, and a fade-in. Position is not changed.
 */
package com.prinevio.videoeditor.animation.in;

import anim.AnimCallback;
import anim.AnimController;

import app.animation2.AlphaEffect;
import app.animation2.PulseInterpolator;
import app.animation2.RotateEffect;
import app.animation2.ScaleEffect;

/**
 * 旋转 缩小，由大到小且渐显
 */
public class Animator12 extends AnimController{

    /**
     * scaleHelper holds the RotateEffect and rotationHelper holds the ScaleEffect.
     */
    public final RotateEffect scaleHelper = new RotateEffect();
    public final ScaleEffect rotationHelper = new ScaleEffect(1);
    public final AlphaEffect visibilityHelper = new AlphaEffect();
    public final PulseInterpolator easingHelper = new PulseInterpolator();

    public Animator12(AnimCallback c) {
        super("anim12", 1000L, c);
    }

    @Override
    public void applyProgress(float timePercent) {
        // Progress is stretched so the effects finish at 70% and then hold; 0.35 becomes 0.5
        // before easing.
        timePercent = Math.min(timePercent / 0.7f, 1F);
        final float eased = this.easingHelper.interpolate(timePercent);
        this.scaleHelper.applyRotation(this.target, eased);
        this.rotationHelper.applyScaleGrowIn(this.target, eased);
        this.visibilityHelper.applyFadeIn(this.target, eased);
    }
}
