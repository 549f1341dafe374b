/*
 * Runs an entrance that only fades alpha linearly from 0 to 1 over the first 70% of the duration
 * and holds it at 1 after that; for example, progress 0.35 gives alpha 0.5.
 */
package com.prinevio.videoeditor.animation.in;

import anim.AnimCallback;
import anim.AnimController;

public class Animator8 extends AnimController {

    public Animator8(AnimCallback callback) {
        super("anim8", 1000L, callback);
    }

    @Override
    public void update(float progress) {
        float moveProgress = Math.min(progress / 0.7f, 1.0f);
        this.controller.animSetAlpha(moveProgress);
    }
}
