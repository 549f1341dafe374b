/*
 * Only rotates the target. It starts 120 degrees past its base rotation and returns to it by half
 * of progress; progress 0.25 leaves 60 degrees.
 */
package com.prinevio.videoeditor.animation.in;

import anim.AnimCallback;
import anim.AnimController;

/**
 * 抖动
 */
public class Animator13 extends AnimController{

    public Animator13(AnimCallback c) {
        super("anim13", 1000L, c);
    }

    @Override
    public void applyProgress(float timePercent) {
        timePercent = Math.min(timePercent / 0.5f, 1F);
        final float v = (1 - timePercent) * 120f;//0-120
        target.animSetRotation(target.animGetBaseRotation() + v);
    }
}
