/*
 * Runs a two-second looping spin identical in structure to the positive spin but toward −360. The
 * single segment is blended with `a_2.addScaledDiff` and added to the base rotation.
 */
package com.prinevio.videoeditor.animation.loop;

import anim.AnimCallback;
import anim.AnimController;

public class Animator1005 extends AnimController {
    public final float[] keyTimes = {2000.0f};

    /**
     * The negative value is the only difference from the 360 variant.
     */
    public final float[] keyRotations = {-360.0f};

    public Animator1005(AnimCallback callback) {
        super("anim1005", 2000L, callback);
    }

    @Override
    public void update(float progress) {
        float baseRot = this.controller.animGetBaseRotation();
        float currentTime = progress * this.duration;
        float r = 0.0f;
        float lastR = 0.0f;
        float lastTime = 0.0f;
        for (int i = 0; i < this.keyTimes.length; i++) {
            float time = this.keyTimes[i];
            float val = this.keyRotations[i];
            if (currentTime < time) {
                // Because the only segment starts at 0 ms, progress 0.25 gives 500/2000 = 0.25.
                float segmentProgress = (currentTime - lastTime) / (time - lastTime);
                r = androidx.appcompat.graphics.drawable.a_2.addScaledDiff(val, lastR, segmentProgress, lastR);
                break;
            }
            lastR = val;
            lastTime = time;
        }
        // When progress reaches 1 the loop assigns nothing, leaving `r` at 0.
        this.controller.animSetRotation(baseRot + r);
    }
}
