/*
 * Fades the target in and scales it up to 1.2 while holding it a quarter of the container height
 * below its base y. It then rises to base y as the scale settles back to 1.
 */
package com.prinevio.videoeditor.animation.in;

import anim.AnimCallback;
import anim.AnimController;

/**
 * 渐隐渐显 放大放小
 */
public class Animator10 extends AnimController{

    public Animator10(AnimCallback c) {
        super("anim10", 1000L, c);
    }

    @Override
    public void applyProgress(float timePercent) {
        final float startY = target.animGetBaseY();
        final float distanceY = target.animGetContainerHeight() * 0.5f;
        // After this stretch, progress 0.75 gives a y offset of distanceY·0.25 and a scale of 1.2
        // − 0.5·0.2 = 1.1.
        timePercent = Math.min(timePercent / 0.7f, 1F);

        final float maxScale = 1.2f;
        final float translateY;
        final float scale;
        if (timePercent > 0.5f) {
            translateY = startY + distanceY * (1 - timePercent);
            scale = maxScale + -(timePercent - 0.5f) / 0.5f * 0.2f;
        } else {
            translateY = startY + distanceY / 2f;
            scale = timePercent / 0.5f * maxScale;
        }

        target.animSetY(translateY);
        target.animSetAlpha(Math.min(1f, timePercent / 0.5f));
        target.animSetScaleX(scale);
        target.animSetScaleY(scale);
    }
}
