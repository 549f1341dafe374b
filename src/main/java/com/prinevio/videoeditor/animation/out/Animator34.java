/*
 * Exit effect that spins the target 540 degrees past its base rotation while fading it out,
 * finishing at half the progress.
 */
package com.prinevio.videoeditor.animation.out;

import anim.AnimCallback;
import anim.AnimController;

public class Animator34 extends AnimController {

    public Animator34(AnimCallback callback) {
        super("anim34", 1000L, callback);
    }

    @Override
    public void update(float ease) {
        ease = Math.min(1.0f, ease / 0.5f);

        float baseRotation = target.animGetBaseRotation();

        target.animSetRotation(baseRotation + 540.0f * ease);
        target.animSetAlpha(1.0f - ease);
    }

}
