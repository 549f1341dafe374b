/*
 * Exit animation that feeds one eased progress value into a rotation and a grow-out scale, and
 * optionally a fade. The interface accessors write the effects' public fields directly, so their
 * settings are read again on every update.
 */
package com.prinevio.videoeditor.animation.out;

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
 * The interface accessors only forward to effect settings: order is the rotation turns, index is
 * the move mode, checked is reverse (fade), and expanded enables the interpolator.
 */
public class Animator521 extends AnimController implements Sortable, Indexable, Checkable, Expandable {

    public final RotateEffect shapeEffect = new RotateEffect(1);
    public final ScaleEffect moveEffect = new ScaleEffect(2);
    public final AlphaEffect alphaGate = new AlphaEffect(true);
    public final PulseInterpolator easing = new PulseInterpolator();

    public Animator521(AnimCallback callback) {
        super("anim521", 1000L, callback);
    }

    @Override
    public void setOrder(int turns) {
        shapeEffect.turns = turns;
    }

    @Override
    public int getOrder() {
        return shapeEffect.turns;
    }

    @Override
    public void setIndex(int mode) {
        moveEffect.mode = mode;
    }

    @Override
    public int getIndex() {
        return moveEffect.mode;
    }

    @Override
    public void setChecked(boolean reverse) {
        alphaGate.reverse = reverse;
    }

    @Override
    public boolean isChecked() {
        return alphaGate.reverse;
    }

    @Override
    public void setExpanded(boolean enabled) {
        easing.enabled = enabled;
    }

    @Override
    public boolean isExpanded() {
        return easing.enabled;
    }

    @Override
    public void update(float progress) {
        // Effects finish at 70% of raw progress and hold there; any value of 0.7 or more clamps to
        // 1.
        progress = Math.min(1.0f, progress / 0.7f);

        float eased = easing.interpolate(progress);

        shapeEffect.applyRotation(target, eased);
        moveEffect.applyScaleGrowOut(target, eased);

        // The fade runs only while reverse is set; otherwise alpha is left as it was, and
        // alphaGate serves only as this flag since none of its apply methods is called.
        if (alphaGate.reverse) {
            // Keeps full opacity for the first half of eased progress, then fades linearly: eased
            // 0.25 gives 1.0, 0.75 gives 0.5, 1 gives 0.
            float alpha = Math.min(1.0f - eased, 0.5f) * 2.0f;
            target.animSetAlpha(alpha);
        }
    }

}
