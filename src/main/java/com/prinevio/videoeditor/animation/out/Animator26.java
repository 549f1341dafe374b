/*
 * Exits the target in place by combining a rotation, a grow-out scale step and a fade. All three
 * take one eased value from the first 70% of progress, and the target's position is never changed.
 * The scale helper is built with 2 and the fade with true, and the interface accessors route to
 * helper fields that update reads on every frame.
 */
package com.prinevio.videoeditor.animation.out;

import anim.AnimController;

import app.animation2.AlphaEffect;
import app.animation2.Checkable;
import app.animation2.Expandable;
import app.animation2.Indexable;
import app.animation2.PulseInterpolator;
import app.animation2.RotateEffect;
import app.animation2.ScaleEffect;
import app.animation2.Sortable;
import anim.AnimCallback;

public class Animator26 extends AnimController implements Sortable, Indexable, Checkable, Expandable {
    public final RotateEffect primaryEffect;
    public final ScaleEffect secondaryEffect;
    public final AlphaEffect tertiaryEffect;
    public final PulseInterpolator easing;

    public Animator26(AnimCallback target) {
        super("anim26", 1000, target);
        this.primaryEffect = new RotateEffect();
        this.secondaryEffect = new ScaleEffect(2);
        this.tertiaryEffect = new AlphaEffect(true);
        this.easing = new PulseInterpolator();
    }

    /**
     * The order is stored as the rotate effect's turns.
     */
    @Override
    public void setOrder(int order) {
        this.primaryEffect.turns = order;
    }

    @Override
    public int getOrder() {
        return this.primaryEffect.turns;
    }

    /**
     * The index maps to the scale effect's mode. Checked maps to the fade's reverse flag, and
     * expanded maps to the interpolator's enabled flag.
     */
    @Override
    public void setIndex(int index) {
        this.secondaryEffect.mode = index;
    }

    @Override
    public int getIndex() {
        return this.secondaryEffect.mode;
    }

    @Override
    public void setChecked(boolean checked) {
        this.tertiaryEffect.reverse = checked;
    }

    @Override
    public boolean isChecked() {
        return this.tertiaryEffect.reverse;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.easing.enabled = expanded;
    }

    @Override
    public boolean isExpanded() {
        return this.easing.enabled;
    }

    @Override
    public void update(float progress) {
        // Progress 0.35 gives 0.5, and 0.7 or beyond gives 1, so the final pose holds.
        float normalizedProgress = Math.min(progress / 0.7f, 1f);
        float easedProgress = this.easing.interpolate(normalizedProgress);
        this.primaryEffect.applyRotation(this.target, easedProgress);
        this.secondaryEffect.applyScaleGrowOut(this.target, easedProgress);
        this.tertiaryEffect.applyFadeOut(this.target, easedProgress);
    }
}
