/*
 * Fades the target out while setting its Y through a_2.addScaledDiff. A curve drives both: it
 * rises above 1 and then falls to about 0 over the first 70% of progress.
 */
package com.prinevio.videoeditor.animation.out;

import androidx.appcompat.graphics.drawable.a_2;

import anim.AnimController;
import anim.AnimCallback;

public class Animator24 extends AnimController {

    public Animator24(AnimCallback target) {
        super("anim24", 1000, target);
    }

    @Override
    public void update(float progress) {
        float baseY = this.target.animGetBaseY();
        float containerHeight = this.target.animGetContainerHeight();

        float normalizedProgress = Math.min(progress / 0.7f, 1f);

        // At n = 0 this is 1. At n = 0.5 it is 1 - (0.25 - 0.375) = 1.125. At n = 1 the sine term
        // is near 0, so the result is about 0.
        float easedProgress = 1f - (normalizedProgress * normalizedProgress - normalizedProgress * (float) Math.sin(normalizedProgress * 3.141592653589793) * 0.75f);
        this.target.animSetY(a_2.addScaledDiff(1f, easedProgress, containerHeight, baseY));
        // The cap keeps alpha at 1 while the curve is above 1, such as 1.125 at n = 0.5.
        this.target.animSetAlpha(Math.min(1f, easedProgress));
    }
}
