/*
 * Exits the target in place with a rotation, a grow-out scale step and a fade. All three are
 * driven by one eased value from the first 70% of progress. The scale helper is built with 2, and
 * the fade uses its no-argument form.
 */
package com.prinevio.videoeditor.animation.out;

import anim.AnimController;

import app.animation2.AlphaEffect;
import app.animation2.PulseInterpolator;
import app.animation2.RotateEffect;
import app.animation2.ScaleEffect;
import anim.AnimCallback;

public class Animator29 extends AnimController {
    public final RotateEffect primaryEffect;
    public final ScaleEffect secondaryEffect;
    public final AlphaEffect tertiaryEffect;
    public final PulseInterpolator easing;

    public Animator29(AnimCallback target) {
        super("anim29", 1000, target);
        this.primaryEffect = new RotateEffect();
        this.secondaryEffect = new ScaleEffect(2);
        this.tertiaryEffect = new AlphaEffect();
        this.easing = new PulseInterpolator();
    }

    @Override
    public void update(float progress) {
        // Progress 0.56 gives 0.8. From 0.7 on it holds at 1, so later frames repeat the end
        // state.
        float normalizedProgress = Math.min(progress / 0.7f, 1f);
        float easedProgress = this.easing.interpolate(normalizedProgress);
        this.primaryEffect.applyRotation(this.target, easedProgress);
        this.secondaryEffect.applyScaleGrowOut(this.target, easedProgress);
        this.tertiaryEffect.applyFadeOut(this.target, easedProgress);
    }
}
