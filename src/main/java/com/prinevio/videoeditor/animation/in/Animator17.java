/*
 * Fades the target in while spinning it back from 540 degrees past its base rotation within half
 * of progress. Progress 0.25 gives 270 degrees and alpha 0.5.
 */
package com.prinevio.videoeditor.animation.in;

import anim.AnimCallback;
import anim.AnimController;

/**
 * 倒转一周半 渐显
 */
public class Animator17 extends AnimController{

    public Animator17(AnimCallback c) {
        super("anim17", 1000L, c);
    }

    @Override
    public void applyProgress(float timePercent) {
        timePercent = Math.min(timePercent / 0.5f, 1F);
        final float v = (1 - timePercent) * 540f;//0-540
        target.animSetRotation(target.animGetBaseRotation() + v);
        target.animSetAlpha(timePercent);
    }
}
