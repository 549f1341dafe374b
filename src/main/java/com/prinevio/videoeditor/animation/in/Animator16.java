/*
 * Interpolates x offset, y offset and rotation linearly through two keyframes, starting from a
 * pose set by the container size. The results are added to the target's base position and base
 * rotation. Keyframe coordinates are divided by 1920 and 1080 and then multiplied by the container
 * width and height.
 */
package com.prinevio.videoeditor.animation.in;

import anim.AnimCallback;
import anim.AnimController;

/**
 * 抖动左下到顶部
 * X = 0 Y = 50;
 * X = 0 Y = 0;
 */
public class Animator16 extends AnimController{

    public final float[][] keyframes = new float[][]{
            {0, 50, 0},
            {0, 0, 0},
    };
    public final float[] keyframeTimes = new float[]{500, 1000};

    public Animator16(AnimCallback c) {
        super("anim16", 1000L, c);
    }

    @Override
    public void applyProgress(float timePercent) {
        // 变换基础属性
        final float startX = target.animGetBaseX();
        final float startY = target.animGetBaseY();
        final float startRotation = target.animGetBaseRotation();
        float containerWidth = target.animGetContainerWidth();
        float containerHeight = target.animGetContainerHeight();

        // Progress times duration is the value compared against keyframeTimes.
        timePercent *= duration;

        float x = 0F;
        float y = 0F;
        float rotation = 0F;
        // For a 1920×1080 container, the start pose is x −100, y −650 and rotation −10.
        float lastKeyframeX = -0.052083332f*containerWidth;
        float lastKeyframeY = -0.6018519f * containerHeight;
        float lastKeyframeRotation = -10f;
        float preKeyframeTime = 0;
        for (int i = 0; i < keyframeTimes.length; i++){
            final float keyframeTime = keyframeTimes[i];
            final float keyframeX = containerWidth * (keyframes[i][0] / 1920f);
            final float keyframeY = containerHeight * (keyframes[i][1] / 1080f);
            final float keyframeRotation = keyframes[i][2];
            // In that container, time 250 gives x1 0.5, x −50, y −300 and rotation −5. Times at or
            // past the last keyframe leave all offsets at 0.
            if (timePercent < keyframeTime){
                //即将落于这个时间轴间
                final float x1 = (timePercent - preKeyframeTime) / (keyframeTime - preKeyframeTime);
                x = (keyframeX - lastKeyframeX) * x1 + lastKeyframeX;
                y = (keyframeY - lastKeyframeY) * x1 + lastKeyframeY;
                rotation = (keyframeRotation - lastKeyframeRotation) * x1 + lastKeyframeRotation;
                break;
            }
            preKeyframeTime = keyframeTime;
            lastKeyframeX = keyframeX;
            lastKeyframeY = keyframeY;
            lastKeyframeRotation = keyframeRotation;
        }
        float translateX = startX + x;
        float translateY = startY + y;
        float tmpRotation = startRotation + rotation;

        target.animSetX(translateX);
        target.animSetY(translateY);
        target.animSetRotation(tmpRotation);

    }
}
