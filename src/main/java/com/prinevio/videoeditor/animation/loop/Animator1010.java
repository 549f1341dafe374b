/*
 * Runs a two-second looping flip around the Y axis toward 360. It is built like the negative flip:
 * one segment from 0 ms blended with `a_2.addScaledDiff`, with the result written directly rather
 * than offset from a base.
 */
package com.prinevio.videoeditor.animation.loop;

import anim.AnimCallback;
import anim.AnimController;

public class Animator1010 extends AnimController {
    public final float[] keyTimes = {2000.0f};

    public final float[] keyRotations = {360.0f};

    public Animator1010(AnimCallback callback) {
        super("anim1010", 2000L, callback);
    }

    @Override
    public void update(float progress) {
        float currentTime = progress * this.duration;
        float r = 0.0f;
        float lastR = 0.0f;
        float lastTime = 0.0f;
        for (int i = 0; i < this.keyTimes.length; i++) {
            float time = this.keyTimes[i];
            float val = this.keyRotations[i];
            if (currentTime < time) {
                // With `lastTime` at 0 this is time over 2000, e.g. progress 0.75 gives 0.75.
                float segmentProgress = (currentTime - lastTime) / (time - lastTime);
                r = androidx.appcompat.graphics.drawable.a_2.addScaledDiff(val, lastR, segmentProgress, lastR);
                break;
            }
            lastR = val;
            lastTime = time;
        }
        // Reaching 2000 ms leaves `r` at 0, the same value as the first frame's previous key.
        this.controller.animSetRotationY(r);
    }
}
