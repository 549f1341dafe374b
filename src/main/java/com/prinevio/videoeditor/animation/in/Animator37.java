/*
 * Slides the target leftward into its base x from 16% of the container width to its right, fading
 * it in over the first half of progress.
 */
package com.prinevio.videoeditor.animation.in;

import anim.AnimCallback;
import anim.AnimController;

/**
 * 右滑显示
 */
public class Animator37 extends AnimController{

    public Animator37(AnimCallback c) {
        super("anim37", 1000L, c);
    }

    @Override
    public void applyProgress(float timePercent) {
        final float startX = target.animGetBaseX();
        final float distanceX = target.animGetContainerWidth() * 0.16f;
        timePercent = Math.min(timePercent / 0.5f, 1F);

        // Progress 0.25 becomes 0.5, leaving the target 8% of the width right of base x at alpha
        // 0.5.
        final float translateX = startX + distanceX * (1 - timePercent);

        target.animSetX(translateX);
        target.animSetAlpha(timePercent);
    }
}
