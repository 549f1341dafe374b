/*
 * Plays an exit by running normalized time backward from 1 to 0 over the first 70% of progress.
 * First the scale grows from 1 to 1.2 while Y is set through a_2.addScaledDiff. Then the target
 * shrinks from 1.2 to 0 at the fixed Y of base plus a quarter height while it fades.
 */
package com.prinevio.videoeditor.animation.out;

import androidx.appcompat.graphics.drawable.a_2;

import anim.AnimController;
import anim.AnimCallback;

public class Animator27 extends AnimController {

    public Animator27(AnimCallback target) {
        super("anim27", 1000, target);
    }

    @Override
    public void update(float progress) {
        float baseY = this.target.animGetBaseY();
        float containerHeight = this.target.animGetContainerHeight();
        float normalizedProgress = 1f - Math.min(progress / 0.7f, 1f);

        float yOffset = baseY + containerHeight * 0.5f / 2f;
        float scale;

        if (normalizedProgress > 0.5f) {
            float phase1 = (normalizedProgress - 0.5f) / 0.5f;
            yOffset = a_2.addScaledDiff(1f, normalizedProgress, containerHeight * 0.5f, baseY);
            scale = 1.2f - phase1 * 0.2f;
        } else {
            // Progress 0.525 gives n = 0.25, so phase2 is 0.5, the scale is 0.6 and alpha is 0.5.
            float phase2 = normalizedProgress / 0.5f;
            scale = 1.2f * phase2;
        }

        this.target.animSetY(yOffset);
        this.target.animSetAlpha(Math.min(1f, normalizedProgress / 0.5f));
        this.target.animSetScaleX(scale);
        this.target.animSetScaleY(scale);
    }
}
