/*
 * Lifts the target toward smaller Y by 16% of the container height while rotation, bounce-scale
 * and fade effects run. The whole exit fits in the first half of progress.
 */
package com.prinevio.videoeditor.animation.out;

import anim.AnimController;

import app.animation2.AlphaEffect;
import app.animation2.PulseInterpolator;
import app.animation2.RotateEffect;
import app.animation2.ScaleEffect;
import anim.AnimCallback;

public class Animator21 extends AnimController {
    public final RotateEffect primaryEffect;
    public final ScaleEffect secondaryEffect;
    public final AlphaEffect tertiaryEffect;
    public final PulseInterpolator easing;

    public Animator21(AnimCallback target) {
        super("anim21", 1000, target);
        this.primaryEffect = new RotateEffect();
        this.secondaryEffect = new ScaleEffect();
        this.tertiaryEffect = new AlphaEffect(true);
        this.easing = new PulseInterpolator();
    }

    @Override
    public void update(float v) {
        float baseY = this.target.animGetBaseY();
        float containerH = this.target.animGetContainerHeight();

        // Dividing by 0.5 and capping at 1 means progress 0.25 maps to 0.5, and any progress from
        // 0.5 on holds at 1.
        float t = Math.min(v / 0.5f, 1f);
        float eased = this.easing.interpolate(t);

        // With height 1000 and eased 1, the target ends 160 below its base Y value.
        this.target.animSetY(baseY - 0.16f * containerH * eased);

        this.primaryEffect.applyRotation(this.target, eased);
        this.secondaryEffect.applyScaleBounceOut(this.target, eased);
        this.tertiaryEffect.applyFadeOut(this.target, eased);
       
    }
}
