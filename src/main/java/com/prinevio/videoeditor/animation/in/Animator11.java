/*
 * Fades the target in while unwinding an extra 120 degrees of rotation back to the base rotation
 * over the first half of progress. Progress 0.25 gives 60 degrees and alpha 0.5.
 */
package com.prinevio.videoeditor.animation.in;

import anim.AnimCallback;
import anim.AnimController;

/**
 * 抖动 渐显
 */
public class Animator11 extends AnimController{

    public Animator11(AnimCallback c) {
        super("anim11", 1000L, c);
    }

    @Override
    public void applyProgress(float timePercent) {
        timePercent = Math.min(timePercent / 0.5f, 1F);
        final float v = (1 - timePercent) * 120f;
        target.animSetRotation(target.animGetBaseRotation() + v);
        target.animSetAlpha(timePercent);
    }
}
