/*
 * Runs a two-second looping wobble. `update` turns progress into milliseconds, finds the first key
 * time still ahead, and blends that key's rotation with the previous one through
 * `a_2.addScaledDiff`. The result is added to the base rotation.
 */
package com.prinevio.videoeditor.animation.loop;

import anim.AnimCallback;
import anim.AnimController;

public class Animator1002 extends AnimController {
    /**
     * The last key lands exactly on 2000, matching the duration passed to the superclass.
     */
    public final float[] keyTimes = {167.0f, 500.0f, 833.0f, 1167.0f, 1500.0f, 1833.0f, 2000.0f};

    public final float[] keyRotations = {3.0f, -3.0f, 3.0f, -3.0f, 3.0f, -3.0f, 0.0f};

    public Animator1002(AnimCallback callback) {
        super("anim1002", 2000L, callback);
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
                // At progress 0.5 (1000 ms), the keys at 167, 500 and 833 are passed, so the
                // 833–1167 segment is used. That gives (1000−833)/334 ≈ 0.5 between 3 and −3.
                float segmentProgress = (currentTime - lastTime) / (time - lastTime);
                r = androidx.appcompat.graphics.drawable.a_2.addScaledDiff(val, lastR, segmentProgress, lastR);
                break;
            }
            lastR = val;
            lastTime = time;
        }
        // At 2000 ms no key is ahead, so `r` stays 0 and rotation equals the base.
        this.controller.animSetRotation(baseRot + r);
    }
}
