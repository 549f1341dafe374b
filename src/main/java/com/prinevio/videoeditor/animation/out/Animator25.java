/*
 * Fades the target out linearly, reaching alpha 0 at 70% of progress, so progress 0.35 gives alpha
 * 0.5.
 */
package com.prinevio.videoeditor.animation.out;

import anim.AnimController;
import anim.AnimCallback;

public class Animator25 extends AnimController {

    public Animator25(AnimCallback target) {
        super("anim25", 1000, target);
    }

    @Override
    public void update(float progress) {
        float normalizedProgress = Math.min(progress / 0.7f, 1f);
        this.target.animSetAlpha(1f - normalizedProgress);
    }
}
