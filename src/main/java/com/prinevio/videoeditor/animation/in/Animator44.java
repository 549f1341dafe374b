/*
 * Runs a one-second entrance animation that pairs `applyReverseRotation` with a bounce-in scale of
 * mode 2. Each frame, `update` compresses progress so the motion completes at 70% of the run and
 * eases it through the `PulseInterpolator`. The eased value goes to both effects, and alpha is set
 * only when the alpha effect's reverse flag is true. The interface accessors map order to rotation
 * turns, index to scale mode, checked to the reverse flag and expanded to the interpolator's
 * enabled flag. All four mutate the effect objects held in the final fields.
 */
package com.prinevio.videoeditor.animation.in;

import app.animation2.AlphaEffect;
import app.animation2.Checkable;
import app.animation2.Expandable;
import app.animation2.Indexable;
import app.animation2.PulseInterpolator;
import app.animation2.RotateEffect;
import app.animation2.ScaleEffect;
import app.animation2.Sortable;
import anim.AnimCallback;
import anim.AnimController;

public class Animator44 extends AnimController implements Sortable, Indexable, Checkable, Expandable {
    public final RotateEffect translationEffect;
    public final ScaleEffect scaleEffect;
    public final AlphaEffect alphaEnabled;
    public final PulseInterpolator easing;

    public Animator44(AnimCallback callback) {
        super("anim44", 1000L, callback);
        // One turn and scale mode 2 are the starting values; the interface setters replace them in
        // place.
        this.translationEffect = new RotateEffect(1);
        this.scaleEffect = new ScaleEffect(2);
        this.alphaEnabled = new AlphaEffect(true);
        this.easing = new PulseInterpolator();
    }

    @Override
    public void setOrder(int order) {
        this.translationEffect.turns = order;
    }

    @Override
    public int getOrder() {
        return this.translationEffect.turns;
    }

    @Override
    public void setIndex(int index) {
        // The index is written straight into the scale effect's mode with no range check here.
        this.scaleEffect.mode = index;
    }

    @Override
    public int getIndex() {
        return this.scaleEffect.mode;
    }

    @Override
    public void setChecked(boolean checked) {
        this.alphaEnabled.reverse = checked;
    }

    @Override
    public boolean isChecked() {
        return this.alphaEnabled.reverse;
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
        // For example, progress 0.35 gives 0.5, and the value is held at 1 for the last 30% of the
        // run.
        float moveProgress = Math.min(progress / 0.7f, 1.0f);
        float moveValue = this.easing.interpolate(moveProgress);
        this.translationEffect.applyReverseRotation(this.controller, moveValue);
        this.scaleEffect.applyScaleBounceIn(this.controller, moveValue);
        if (this.alphaEnabled.reverse) {
            // The eased value is doubled and capped at 1, so 0.4 gives 0.8; this step is skipped
            // entirely when reverse is false.
            float alphaProgress = Math.min(2.0f * moveValue, 1.0f);
            this.controller.animSetAlpha(alphaProgress);
        }
    }
}
