/*
 * Plays a keyframe track in reverse as an exit. Time runs from the duration down to 0 as progress
 * rises, so the target leaves its base pose and retraces two segments toward the values set before
 * the loop. Alpha falls linearly with p.
 */
package com.prinevio.videoeditor.animation.out;

import androidx.appcompat.graphics.drawable.a_2;
import androidx.appcompat.widget.c_2;

import anim.AnimController;
import anim.AnimCallback;

public class Animator32 extends AnimController {
    /**
     * Each row holds X, Y and rotation on a 1920 by 1080 reference. X and Y pass through
     * c_2.rescale together with the reference size and the container size.
     */
    public final float[][] keyframeTargets = {
            // 基准尺寸1920*1080
            {960, 605, 0},
            {960, 540, 0},
    };
    public final float[] keyframeTimes = {500f, 1000f};


    public Animator32(AnimCallback target) {
        super("anim32", 1000, target);
    }

    @Override
    public void update(float progress) {
        float baseX = target.animGetBaseX();
        float baseY = target.animGetBaseY();
        float baseRotation = target.animGetBaseRotation();
        float w = target.animGetContainerWidth();
        float h = target.animGetContainerHeight();

        // At progress 0 the time is 1000, which matches no segment. The offsets stay 0 and the
        // target starts at its base with alpha 1.
        float p = 1 - progress;
        float curTime = p * duration;
        float prevTime = 0f;
        float prevX = 0.97291666f * w;
        float prevY = -1.037037f * h;
        float prevRotation = -30;

        float curX = 0;
        float curY = 0;
        float curRotation = 0;

        for (int i = 0; i < keyframeTimes.length; i++) {
            float keyTime = keyframeTimes[i];
            float targetX = c_2.rescale(keyframeTargets[i][0], 960f, 1920f, w);
            float targetY = c_2.rescale(keyframeTargets[i][1], 540f, 1080f, h);
            float targetRotation = keyframeTargets[i][2];
            // A time below 500 uses the segment from the starting values to the first key. A time
            // from 500 up to 1000 uses the segment from the first key to the second.
            if (curTime < keyTime) {
                float t = (curTime - prevTime) / (keyTime - prevTime);
                curX = a_2.addScaledDiff(targetX, prevX, t, prevX);
                curY = a_2.addScaledDiff(targetY, prevY, t, prevY);
                curRotation = a_2.addScaledDiff(targetRotation, prevRotation, t, prevRotation);
                break;
            } else {
                prevTime = keyTime;
                prevX = targetX;
                prevY = targetY;
                prevRotation = targetRotation;
            }
        }

        target.animSetX(baseX + curX);
        target.animSetY(baseY + curY);
        target.animSetRotation(baseRotation + curRotation);
        target.animSetAlpha(p);
    }
}
