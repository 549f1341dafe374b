/*
 * Slides the target 16% of the container height toward larger Y while fading it out linearly, all
 * within the first half of progress.
 */
package com.prinevio.videoeditor.animation.out;

import anim.AnimController;
import anim.AnimCallback;

public class Animator23 extends AnimController {

    public Animator23(AnimCallback target) {
        super("anim23", 1000, target);
    }

    @Override
    public void update(float progress) {
        float baseY = this.target.animGetBaseY();
        float containerHeight = this.target.animGetContainerHeight();

        // Progress 0.25 gives 0.5, so Y moves by 0.08 of the height and alpha is 0.5.
        float normalizedProgress = Math.min(progress / 0.5f, 1f);

        this.target.animSetY(baseY + containerHeight * 0.16f * normalizedProgress);
        this.target.animSetAlpha(1f - normalizedProgress);
    }
}
