/*
 * Exit animation that feeds one eased progress value into a rotation, a scale and an alpha effect
 * each frame. The four interface setters and getters write straight into those effects' public
 * fields, so a setting changed through either route is seen on the next update.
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
public class Animator40 extends AnimController implements Sortable, Indexable, Checkable, Expandable {

    /**
     * Final references, so the effect objects stay fixed while callers may still change their
     * settings.
     */
    public final RotateEffect shapeEffect = new RotateEffect();
    public final ScaleEffect moveEffect = new ScaleEffect(1);
    public final AlphaEffect alphaGate = new AlphaEffect(true);
    public final PulseInterpolator easing = new PulseInterpolator();

    public Animator40(AnimCallback callback) {
        super("anim40", 1000L, callback);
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
        // Compresses the timeline so all effects finish at 70% of the raw progress and then hold;
        // 0.35 becomes 0.5 and 0.8 clamps to 1.
        progress = Math.min(1.0f, progress / 0.7f);
        // The same eased value drives all three effects, keeping rotation, scale and fade in step.
        float eased = easing.interpolate(progress);

        shapeEffect.applyReverseRotation(target, eased);
        moveEffect.applyScaleBounceOut(target, eased);
        alphaGate.applyFadeOut(target, eased);
    }

}
