/*
 * Runs a two-second looping rock between +5 and −5 degrees. Each segment is blended with
 * `AppHelper.easeInOutCubic` instead of linearly. `update` walks the key times, eases the fraction
 * of the current segment, and adds the resulting angle to the base rotation.
 */
package com.prinevio.videoeditor.animation.loop;

import app.media.AppHelper;
import anim.AnimCallback;
import anim.AnimController;

public class Animator1007 extends AnimController {
    /**
     * The final key returns the angle to 0 at 2000 ms, so consecutive loops join without a jump.
     */
    public final float[] keyTimes = {250.0f, 750.0f, 1250.0f, 1750.0f, 2000.0f};

    public final float[] keyRotations = {5.0f, -5.0f, 5.0f, -5.0f, 0.0f};

    public Animator1007(AnimCallback callback) {
        super("anim1007", 2000L, callback);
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
                float segmentProgress = (currentTime - lastTime) / (time - lastTime);
                // At progress 0.5 (1000 ms), the 750–1250 segment gives fraction 0.5, so `r` = −5
                // + 10·`easeInOutCubic`(0.5).
                r = lastR + ((val - lastR) * AppHelper.easeInOutCubic(segmentProgress));
                break;
            }
            lastR = val;
            lastTime = time;
        }
        // After the last key `r` stays 0.
        this.controller.animSetRotation(baseRot + r);
    }
}
