/*
 * Runs a one-second flicker that eases alpha between 0.2 and 1 across nine keys with
 * `AppHelper.easeInOutCubic`. Both the start value and the fallback are 1, so alpha is full
 * outside the keyed segments.
 */
package com.prinevio.videoeditor.animation.loop;

import app.media.AppHelper;
import anim.AnimCallback;
import anim.AnimController;

public class Animator1008 extends AnimController {
    /**
     * Spacing is uneven, so each dip has its own length; for example, 133 to 183 ms is a 50 ms
     * rise.
     */
    public final float[] keyTimes = {133.0f, 183.0f, 366.0f, 450.0f, 500.0f, 600.0f, 633.0f, 666.0f, 1000.0f};

    public final float[] keyAlphas = {0.2f, 1.0f, 1.0f, 0.2f, 1.0f, 1.0f, 0.2f, 1.0f, 1.0f};

    public Animator1008(AnimCallback callback) {
        super("anim1008", 1000L, callback);
    }

    @Override
    public void update(float progress) {
        float currentTime = progress * this.duration;
        float a = 1.0f;
        float lastA = 1.0f;
        float lastTime = 0.0f;
        for (int i = 0; i < this.keyTimes.length; i++) {
            float time = this.keyTimes[i];
            float val = this.keyAlphas[i];
            if (currentTime < time) {
                float segmentProgress = (currentTime - lastTime) / (time - lastTime);
                // At progress 0.15 (150 ms), the 133–183 segment gives (150−133)/50 = 0.34, so
                // alpha = 0.2 + 0.8·`easeInOutCubic`(0.34).
                a = lastA + ((val - lastA) * AppHelper.easeInOutCubic(segmentProgress));
                break;
            }
            lastA = val;
            lastTime = time;
        }
        // The value is set directly, not added to any base alpha.
        this.controller.animSetAlpha(a);
    }
}
