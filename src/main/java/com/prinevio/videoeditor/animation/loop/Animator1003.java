/*
 * Runs a one-second shake that moves the element through twelve fixed 1920×1080 reference
 * positions. The constructor spaces the keyframes evenly over the run. `update` finds the segment
 * containing the current time and rescales both ends to the container's width and height with
 * `c_2.rescale`. It then blends X and Y separately through `a_2.addScaledDiff` and adds the result
 * to the base position. After the final keyframe both offsets stay 0.
 */
package com.prinevio.videoeditor.animation.loop;

import androidx.appcompat.widget.c_2;

import anim.AnimCallback;
import anim.AnimController;

public class Animator1003 extends AnimController {
    public final float[][] keyPositions = {
            {884.0f, 480.0f}, {1100.0f, 546.0f}, {859.0f, 550.0f}, {1089.0f, 476.0f},
            {867.0f, 583.0f}, {1090.0f, 514.0f}, {897.0f, 440.0f}, {1114.0f, 606.0f},
            {873.0f, 513.0f}, {993.0f, 433.0f}, {1037.0f, 613.0f}, {960.0f, 540.0f}
    };
    public final float[] keyTimes;

    public Animator1003(AnimCallback callback) {
        super("anim1003", 1000L, callback);
        // Sizing from `keyPositions` keeps one time per position, so the two arrays always have
        // equal length.
        this.keyTimes = new float[keyPositions.length];
        // one keyframe every 5 frames at 60 fps, in milliseconds
        for(int i=0; i<keyTimes.length; i++) {
            // Index 0 gives 83.3 ms and index 11 gives 12·5/60·1000 = 1000 ms, the full duration.
            this.keyTimes[i] = ((float)(i+1) * 5.0f / 60.0f) * 1000.0f;
        }
    }

    @Override
    public void update(float progress) {
        float baseX = this.controller.animGetBaseX();
        float baseY = this.controller.animGetBaseY();
        float viewportW = this.controller.animGetContainerWidth();
        float viewportH = this.controller.animGetContainerHeight();
        float currentTime = progress * this.duration;
        float tx = 0.0f;
        float ty = 0.0f;
        float lastTime = 0.0f;
        float lastTx = 0.0f;
        float lastTy = 0.0f;
        for (int i = 0; i < this.keyTimes.length; i++) {
            float time = this.keyTimes[i];

            float posX = keyPositions[i][0];
            float posY = keyPositions[i][1];
            // X uses 960 and 1920 as reference values and Y uses 540 and 1080, so each axis is
            // rescaled against its own container dimension.
            float valTx = c_2.rescale(posX, 960.0f, 1920.0f, viewportW);
            float valTy = c_2.rescale(posY, 540.0f, 1080.0f, viewportH);

            if (currentTime < time) {
                // At progress 0.1 (100 ms), the first key at 83.3 ms is passed and the segment to
                // 166.7 ms gives (100−83.3)/83.3 = 0.2.
                float segmentProgress = (currentTime - lastTime) / (time - lastTime);
                tx = androidx.appcompat.graphics.drawable.a_2.addScaledDiff(valTx, lastTx, segmentProgress, lastTx);
                ty = androidx.appcompat.graphics.drawable.a_2.addScaledDiff(valTy, lastTy, segmentProgress, lastTy);
                break;
            }
            lastTx = valTx;
            lastTy = valTy;
            lastTime = time;
        }
        // At progress 1 the current time equals the last key, nothing is assigned, and the element
        // returns to its base position.
        this.controller.animSetX(baseX + tx);
        this.controller.animSetY(baseY + ty);
    }
}
