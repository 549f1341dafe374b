/*
 * Drives the target through two keyframes of x offset, y offset and rotation, interpolated
 * linearly in time from a start pose derived from the container size. Keyframe coordinates go
 * through c_2.rescale with the container width or height before use. The resulting offsets are
 * added to the target's base position and base rotation.
 */
package com.prinevio.videoeditor.animation.in;

import androidx.appcompat.widget.c_2;

import anim.AnimCallback;
import anim.AnimController;

/**
 * 斜线入场
 */
public class Animator15 extends AnimController{

    public final float[][] keyframes = new float[][]{
            {960, 605, 0},
            {960, 540, 0}
    };
    /**
     * Times are in the units of progress times duration, and they must ascend for the segment
     * search to work.
     */
    public final float[] keyframeTimes = new float[]{500, 1000};

    public Animator15(AnimCallback c) {
        super("anim15", 1000L, c);
    }

    @Override
    public void applyProgress(float timePercent) {
        // 变换基础属性
        final float startX = target.animGetBaseX();
        final float startY = target.animGetBaseY();
        final float startRotation = target.animGetBaseRotation();
        float containerWidth = target.animGetContainerWidth();
        float containerHeight = target.animGetContainerHeight();

        // Converts progress to time units; with a duration of 1000, progress 0.25 becomes time
        // 250.
        timePercent *= duration;

        float x = 0F;
        float y = 0F;
        float rotation = 0F;
        // Start pose before the first keyframe, given as multiples of the container width and
        // height, with a rotation of -30 degrees.
        float lastKeyframeX = containerWidth * 0.97291666f;
        float lastKeyframeY = -1.037037f * containerHeight;
        float lastKeyframeRotation = -30f;
        float preKeyframeTime = 0;
        for (int i = 0; i < keyframeTimes.length; i++){
            final float keyframeTime = keyframeTimes[i];
            final float keyframeX = c_2.rescale(keyframes[i][0], 960f, 1920f, containerWidth);
            final float keyframeY = c_2.rescale(keyframes[i][1], 540f, 1080f, containerHeight);
            final float keyframeRotation = keyframes[i][2];
            // The first keyframe whose time exceeds the current time closes the segment; at time
            // 250, x1 is 0.5 and rotation is −15 degrees. If no keyframe time exceeds the current
            // time, the loop ends with x, y and rotation all 0, which leaves the base pose.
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
