/*
 * Runs a looping two-second vertical bounce driven by a keyframe table. `update` converts progress
 * to milliseconds and walks `keyTimes` until it finds the first key later than now. Each key value
 * is rescaled to the container height with `c_2.rescale`, and the previous key's scaled value and
 * time are carried forward. The current and previous values are combined through
 * `a_2.addScaledDiff` into an offset added to the base Y.
 */
package com.prinevio.videoeditor.animation.loop;

import androidx.appcompat.widget.c_2;

import anim.AnimCallback;
import anim.AnimController;

public class Animator1001 extends AnimController {
    /**
     * Times must increase, because each segment divides by the gap from the previous key.
     */
    public final float[] keyTimes = {5.0f, 733.0f, 1133.0f, 1317.0f, 1417.0f, 1550.0f, 1633.0f};

    public final float[] keyValues = {560.0f, -360.0f, 540.0f, 460.0f, 540.0f, 500.0f, 540.0f};

    public Animator1001(AnimCallback callback) {
        super("anim1001", 2000L, callback);
    }

    @Override
    public void update(float progress) {
        float baseY = this.controller.animGetBaseY();
        float viewportHeight = this.controller.animGetContainerHeight();
        float currentTime = progress * this.duration;
        float targetY = 0.0f;
        float lastY = 0.0f;
        float lastTime = 0.0f;
        for (int i = 0; i < this.keyTimes.length; i++) {
            float time = this.keyTimes[i];
            // Rescaling happens for every key walked, so the carried `lastY` is already in
            // container terms when the next segment uses it.
            float val = c_2.rescale(this.keyValues[i], 540.0f, 1080.0f, viewportHeight);
            if (currentTime < time) {
                // At 0 ms the first segment spans 0 to 5 ms, giving `segmentProgress` 0.
                float segmentProgress = (currentTime - lastTime) / (time - lastTime);
                targetY = androidx.appcompat.graphics.drawable.a_2.addScaledDiff(val, lastY, segmentProgress, lastY);
                break;
            }
            lastY = val;
            lastTime = time;
        }
        // From 1633 ms to the end of the loop no key is later, so `targetY` stays 0 and Y sits at
        // base.
        this.controller.animSetY(baseY + targetY);
    }
}
