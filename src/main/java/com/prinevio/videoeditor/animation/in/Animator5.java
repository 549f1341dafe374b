/*
 * Runs an entrance that sets Y from the base Y and a distance of 16% of the container height via
 * `a_2.addScaledDiff`, passing 1.0 then `moveProgress`. Alpha is set to the same clamped progress,
 * so both finish at half the duration.
 */
package com.prinevio.videoeditor.animation.in;

import anim.AnimCallback;
import anim.AnimController;

public class Animator5 extends AnimController {

    public Animator5(AnimCallback callback) {
        super("anim5", 1000L, callback);
    }

    @Override
    public void update(float progress) {
        float currY = this.controller.animGetBaseY();
        float distance = this.controller.animGetContainerHeight() * 0.16f;
        // Progress 0.25 gives 0.5, and from 0.5 onward the value stays 1.
        float moveProgress = Math.min(progress / 0.5f, 1.0f);
        float newY = androidx.appcompat.graphics.drawable.a_2.addScaledDiff(1.0f, moveProgress, distance, currY);
        this.controller.animSetY(newY);
        this.controller.animSetAlpha(moveProgress);
    }
}
