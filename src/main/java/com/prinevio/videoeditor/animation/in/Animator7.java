/*
 * Runs an entrance that moves Y from one container height off the base Y back to the base along a
 * curve that overshoots past it. Alpha fades in linearly, and both complete at 70% of the
 * duration.
 */
package com.prinevio.videoeditor.animation.in;

import anim.AnimCallback;
import anim.AnimController;

public class Animator7 extends AnimController {

    public Animator7(AnimCallback callback) {
        super("anim7", 1000L, callback);
    }

    @Override
    public void update(float progress) {
        float currY = this.controller.animGetBaseY();
        float containerHeight = this.controller.animGetContainerHeight();
        float moveProgress = Math.min(progress / 0.7f, 1.0f);
        float distanceFactor = 1.0f - moveProgress;
        // At `distanceFactor` 1 this is about 1 because sin π is near 0. At 0.5 it is 0.25 − 0.5 =
        // −0.25, and at 0 it is 0.
        float easingBounce = (distanceFactor * distanceFactor) - (distanceFactor * ((float) Math.sin(distanceFactor * 3.141592653589793d)));
        // The bracket reduces to `easingBounce`, so the offset is `easingBounce` times the
        // container height; at the midpoint that is −0.25 of the height.
        float newY = currY + ((1.0f - (1.0f - easingBounce)) * containerHeight);
        this.controller.animSetY(newY);
        this.controller.animSetAlpha(moveProgress);
    }
}
