/*
 * Runs a two-second looping shake that keyframes rotation and a scale offset together over shared
 * key times. `update` walks the keys once and, in the active segment, eases rotation with
 * `AppHelper.easeInOutQuad` and scale with `AppHelper.cosineEase`. The results are added to the
 * base rotation and to a scale of 1. After the last key at 1600 ms both offsets stay 0, so the
 * final 400 ms holds the base pose.
 */
package com.prinevio.videoeditor.animation.loop;

import app.media.AppHelper;
import anim.AnimCallback;
import anim.AnimController;

public class Animator1011 extends AnimController {
    /**
     * The three arrays are read by the same index, so they must stay the same length.
     */
    public float[] keyTimes = {100.0f, 250.0f, 550.0f, 850.0f, 1150.0f, 1450.0f, 1600.0f};
    public float[] keyRotations = {0.0f, -15.0f, 15.0f, -15.0f, 15.0f, -15.0f, 0.0f};
    /**
     * These are offsets from 1, not absolute scales; −0.06 means 0.94.
     */
    public float[] keyScales = {-0.06f, -0.02f, 0.06f, 0.06f, 0.06f, 0.06f, 0.0f};

    public Animator1011(AnimCallback callback) {
        super("anim1011", 2000L, callback);
    }

    @Override
    public void update(float progress) {
        float currentTime = progress * this.duration;
        float r = 0.0f;
        float s = 0.0f;
        float lastTime = 0.0f;
        float lastR = 0.0f;
        float lastS = 0.0f;

        for (int i = 0; i < this.keyTimes.length; i++) {
            float time = this.keyTimes[i];
            float valR = this.keyRotations[i];
            float valS = this.keyScales[i];

            if (currentTime < time) {
                // At progress 0.2 (400 ms), the 250–550 segment gives 0.5, so `r` = −15 +
                // 30·`easeInOutQuad`(0.5) and `s` = −0.02 + 0.08·`cosineEase`(0.5).
                float segmentProgress = (currentTime - lastTime) / (time - lastTime);
                r = lastR + ((valR - lastR) * AppHelper.easeInOutQuad(segmentProgress));
                s = lastS + ((valS - lastS) * AppHelper.cosineEase(segmentProgress));
                break;
            }
            lastR = valR;
            lastS = valS;
            lastTime = time;
        }
        // The base rotation is read after the loop, and the offset `r` is 0 when no key is ahead.
        this.controller.animSetRotation(this.controller.animGetBaseRotation() + r);
        this.controller.animSetScaleX(1.0f + s);
        this.controller.animSetScaleY(1.0f + s);
    }
}
