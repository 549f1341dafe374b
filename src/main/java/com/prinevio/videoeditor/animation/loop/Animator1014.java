/*
 * Pulses the target's scale over a 1000-long timeline through 1.1 and 0.8 and back to 1. The same
 * value goes to X and Y, so the target keeps its proportions.
 */
package com.prinevio.videoeditor.animation.loop;

import app.media.AppHelper;
import anim.AnimController;
import anim.AnimCallback;

public class Animator1014 extends AnimController {
    public float[] keyframeTimes = new float[]{350f, 675f, 1000f};
    public float[] keyframeScales = new float[]{1.1f, 0.8f, 1f};

    public Animator1014(AnimCallback target) {
        super("anim1014", 1000, target);
    }

    @Override
    public void update(float progress) {
        float curTime = progress * duration;
        float prevTime = 0f;
        float prevScale = 1f; // 从初始状态开始
        // Remains 1 when the time reaches 1000 and no segment matches.
        float curScale = 1f; // result

        for (int i = 0; i < keyframeTimes.length; i++) {
            float keyTime = keyframeTimes[i];
            float keyScale = keyframeScales[i];

            if (curTime < keyTime) {
                // 当前阶段时间比例
                float t = (curTime - prevTime) / (keyTime - prevTime);
                // The last segment uses a cubic ease-out. At time 837.5, t is 0.5, u is -0.5, the
                // ease gives 0.875 and the scale is 0.8 + 0.875 * 0.2 = 0.975.
                float interp = i == 2 ?
                        easeOutCubic(t) : // 第三个关键帧
                        AppHelper.cosineEase(t); //前两个关键帧
                curScale = prevScale + interp * (keyScale - prevScale);
                break;
            } else {
                prevTime = keyTime;
                prevScale = keyScale;
            }
        }

        target.animSetScaleX(curScale);
        target.animSetScaleY(curScale);
    }

    private float easeOutCubic(float t) {
        float u = t - 1;
        return u * u * u + 1;
    }

}
