/*
 * Runs a keyframe track backward as an exit: p = 1 - progress becomes a falling time. The target
 * leaves its base pose and retraces two segments toward the starting offsets, with alpha equal to
 * p. Positions are given on a 1920 by 1080 reference and scaled by the container size.
 */
package com.prinevio.videoeditor.animation.out;

import androidx.appcompat.graphics.drawable.a_2;

import anim.AnimController;
import anim.AnimCallback;

public class Animator33 extends AnimController {
    public final float[][] keyframeTargets = {
            // 基准尺寸1920*1080
            {0, 50, 0},
            {0, 0, 0},
    };
    public final float[] keyframeTimes = {500f, 1000f};


    public Animator33(AnimCallback target) {
        super("anim33", 1000, target);
    }

    @Override
    public void update(float progress) {
        float baseX = target.animGetBaseX();
        float baseY = target.animGetBaseY();
        float baseRotation = target.animGetBaseRotation();
        float w = target.animGetContainerWidth();
        float h = target.animGetContainerHeight();

        float p = 1 - progress;
        // At progress 0 the time is 1000, no segment matches and every offset stays 0. At progress
        // 0.75 the time is 250, which lies inside the first segment with t = 0.5.
        float curTime = p * duration;
        float prevTime = 0f;
        // In a 1920 by 1080 container the starting values are X -100, Y -650 and rotation -10.
        float prevX = -100f / 1920 * w;
        float prevY = -650f / 1080 * h;
        float prevRotation = -10;

        float curX = 0;
        float curY = 0;
        float curRotation = 0;

        for (int i = 0; i < keyframeTimes.length; i++) {
            float keyTime = keyframeTimes[i];
            // The first key becomes Y = 50 * h / 1080, for example 50 at h = 1080 and 100 at h =
            // 2160.
            float targetX = keyframeTargets[i][0] / 1920 * w;
            float targetY = keyframeTargets[i][1] / 1080 * h;
            float targetRotation = keyframeTargets[i][2];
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
