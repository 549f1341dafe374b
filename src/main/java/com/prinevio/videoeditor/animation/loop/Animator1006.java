/*
 * Runs a one-second pulse that scales both axes by one keyframed factor. `update` finds the
 * segment containing the current millisecond and blends the previous and next scales with
 * `a_2.addScaledDiff`. The same value goes to X and Y so the aspect ratio holds.
 */
package com.prinevio.videoeditor.animation.loop;

import anim.AnimCallback;
import anim.AnimController;

public class Animator1006 extends AnimController {
    public final float[] keyTimes = {316.0f, 533.0f, 583.0f, 633.0f, 683.0f, 733.0f, 1000.0f};

    public final float[] keyScales = {1.2f, 0.8f, 0.8f, 0.8f, 0.9f, 0.8f, 1.0f};

    public Animator1006(AnimCallback callback) {
        super("anim1006", 1000L, callback);
    }

    @Override
    public void update(float progress) {
        float currentTime = progress * this.duration;
        // Starting at 1 means the first segment begins from normal size, and if no key is ahead
        // the scale stays 1.
        float s = 1.0f;
        float lastS = 1.0f;
        float lastTime = 0.0f;
        for (int i = 0; i < this.keyTimes.length; i++) {
            float time = this.keyTimes[i];
            float val = this.keyScales[i];
            if (currentTime < time) {
                // At progress 0.3 (300 ms), the first segment from 0 to 316 ms gives about 0.95,
                // between 1.0 and 1.2.
                float segmentProgress = (currentTime - lastTime) / (time - lastTime);
                s = androidx.appcompat.graphics.drawable.a_2.addScaledDiff(val, lastS, segmentProgress, lastS);
                break;
            }
            lastS = val;
            lastTime = time;
        }
        this.controller.animSetScaleX(s);
        this.controller.animSetScaleY(s);
    }
}
