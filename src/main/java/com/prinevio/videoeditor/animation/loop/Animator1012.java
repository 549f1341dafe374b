/*
 * Bobs the target vertically. Each update turns progress into a time on the 2000-long timeline and
 * finds the keyframe segment that holds that time. It eases the offset between that segment's two
 * ends and adds the result to the base Y.
 */
package com.prinevio.videoeditor.animation.loop;

import anim.AnimController;
import anim.AnimCallback;

public class Animator1012 extends AnimController {
    public float[] keyframeTimes = {720, 1200, 1320, 1440};
    public float[] keyframeOffsets = {-120, 0, -40, 0};

    public Animator1012(AnimCallback target) {
        super("anim1012", 2000, target);
    }

    @Override
    public void update(float progress) {
        float baseY = target.animGetBaseY() ;
        float screenH = target.animGetContainerHeight();

        float currentTime = progress * duration;
        float prevTime = 0f;
        float prevOffset = 0f;

        // Stays 0 once the time reaches 1440, because no segment matches and the target rests at
        // its base Y.
        float curOffset = 0f;

        for (int i = 0; i < keyframeTimes.length; i++) {
            float time = keyframeTimes[i];
            // Offsets are written against a 1080-high reference and scaled to the container
            // height, so -120 becomes -120 / 1080 * H.
            float offset = keyframeOffsets[i] / 1080 * screenH;
            if (currentTime < time) {
                float factor = (currentTime - prevTime) / (time - prevTime);
                // Even segments ease out and odd ones ease in. At time 360 with H = 1080, factor
                // is 0.5, easeOutQuad gives 0.75 and the offset is -90.
                float interp  = i % 2 == 0 ?
                    easeOutQuad(factor) :
                    easeInQuad(factor);
                curOffset = prevOffset + interp * (offset - prevOffset);
                break;
            } else {
                prevTime = time;
                prevOffset = offset;
            }
        }

        target.animSetY(baseY + curOffset);

    }

    private float easeOutQuad(float t) {
        return 1 - (1 - t) * (1 - t); // =1-(1-t)^2
    }

    private float easeInQuad(float t) {
        return t * t;
    }
}
