/*
 * Rocks the target's rotation around its base value by easing between keyframe angles. The
 * timeline's keys run past the 2000 duration.
 */
package com.prinevio.videoeditor.animation.loop;

import app.media.AppHelper;
import anim.AnimController;
import anim.AnimCallback;

public class Animator1015 extends AnimController {
    public float[] keyframeTimes = new float[]{700, 1090, 1480, 1860, 2700};
    public float[] keyframeRotations = new float[]{20, -18, 8, -4, 20};


    public Animator1015(AnimCallback target) {
        super("anim1015", 2000, target);
    }


    @Override
    public void update(float progress) {
        float baseRotation = target.animGetBaseRotation();
        float cur = progress * duration;
        // The start point (-140, -4) is the key at 1860 shifted back by 2000. Time 0 and time 2000
        // both fall a sixth of the way through a -4 to 20 segment of length 840, so they give the
        // same angle where the loop wraps.
        float prevTime = -140;
        float prevRotation = -4f;
        float curRotation = 0;
        for (int i = 0; i < keyframeTimes.length; i++) {
            float keyTime = keyframeTimes[i];
            float keyRotation = keyframeRotations[i];
            if (cur < keyTime) {
                float t = (cur - prevTime) / (keyTime - prevTime);
                curRotation = prevRotation + (keyRotation - prevRotation) * AppHelper.easeInOutQuad(t);
                break;
            } else {
                prevTime = keyTime;
                prevRotation = keyRotation;
            }
        }
        target.animSetRotation(baseRotation + curRotation);
    }
}
