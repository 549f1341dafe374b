/*
 * Runs a one-second entrance animation in which the eased progress drives three effects in a fixed
 * order: a forward rotation, a grow-in scale and a fade-in via the alpha effect. Progress is
 * clamped so the motion completes at 70% of the run and is then passed through the
 * `PulseInterpolator`. Unlike the variants that check the reverse flag inline, alpha here is
 * always handed to `applyFadeIn`. The interface accessor pairs read and write the rotation turns,
 * scale mode, alpha reverse flag and interpolator enabled flag.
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

public class Animator9 extends AnimController implements Sortable, Indexable, Checkable, Expandable {
    public final RotateEffect translationEffect;
    public final ScaleEffect scaleEffect;
    public final AlphaEffect alphaEnabled;
    public final PulseInterpolator easing;

    public Animator9(AnimCallback callback) {
        super("anim9", 1000L, callback);
        // The rotation uses its no-argument constructor, while the others start with one turn.
        this.translationEffect = new RotateEffect();
        this.scaleEffect = new ScaleEffect(1);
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
        this.scaleEffect.mode = index;
    }

    @Override
    public int getIndex() {
        return this.scaleEffect.mode;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only the flag on the alpha effect changes; `update` still calls `applyFadeIn` on every
        // frame regardless.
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
        // Progress 0.35 gives 0.5; from 0.7 on the value is 1.
        float moveProgress = Math.min(progress / 0.7f, 1.0f);
        float moveValue = this.easing.interpolate(moveProgress);
        this.translationEffect.applyRotation(this.controller, moveValue);
        this.scaleEffect.applyScaleGrowIn(this.controller, moveValue);
        // Fade-in runs last, after rotation and scale have been applied for the same eased value.
        this.alphaEnabled.applyFadeIn(this.controller, moveValue);
    }
}
