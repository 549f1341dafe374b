/*
 * Turns the target 120 past its base rotation and fades it out linearly over the first half of
 * progress.
 */
package com.prinevio.videoeditor.animation.out;

import anim.AnimController;
import anim.AnimCallback;

public class Animator28 extends AnimController {

    public Animator28(AnimCallback target) {
        super("anim28", 1000, target);
    }

    @Override
    public void update(float progress) {
        // Progress 0.25 gives 0.5, so the rotation is the base plus 60 and alpha is 0.5.
        float normalizedProgress = Math.min(progress / 0.5f, 1f);
        float baseRotation = this.target.animGetBaseRotation();
        this.target.animSetRotation(baseRotation + 120f * normalizedProgress);
        this.target.animSetAlpha(1f - normalizedProgress);
    }
}
