/*
 * Sways the target horizontally on a 2000-long timeline. It finds the segment that contains the
 * current time and blends that segment's two keyframe offsets with a sine ease. The offsets are
 * given as fractions of the container width, and the result is added to the base X.
 */
package com.prinevio.videoeditor.animation.loop;

import anim.AnimController;
import anim.AnimCallback;

public class Animator1013 extends AnimController {
    public float[] keyframeTimes = {600, 950, 1300, 1500};
    public float[] keyframeOffsets = {-0.05f, 0.05f, -0.04f, 0};

    public Animator1013(AnimCallback target) {
        super("anim1013", 2000, target);
    }

    @Override
    public void update(float progress) {
        float baseX = target.animGetBaseX();
        float screenW = target.animGetContainerWidth();

        float currentTime = progress * duration;
        float prevTime = 0f;
        float prevOffset = 0f;
        // Left at 0 once the time passes the last keyframe at 1500, so the target rests at its
        // base X.
        float curOffset = 0f; // result

        for (int i = 0; i < keyframeTimes.length; i++) {
            float time = keyframeTimes[i];
            float offset = keyframeOffsets[i] * screenW;

            if (currentTime < time) {
                float t = (currentTime - prevTime) / (time - prevTime);
                // At time 300 with W = 1000, t is 0.5, easeOutSine gives about 0.707 and the
                // offset is about -35.4.
                float interp = i % 2 == 0 ?
                        easeOutSine(t) :
                        easeInSine(t);
                curOffset = prevOffset + interp * (offset - prevOffset);
                break;
            } else {
                prevTime = time;
                prevOffset = offset;
            }
        }

        target.animSetX(baseX + curOffset);
    }

    private float easeOutSine(float t) {
        return (float) Math.sin(t * Math.PI / 2);
    }

    private float easeInSine(float t) {
        return (float) Math.sin((t - 1) * Math.PI / 2) + 1;
    }
}
