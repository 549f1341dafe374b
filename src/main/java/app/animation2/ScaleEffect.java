/*
 * Sets equal X and Y scale on an AnimCallback from interpolated time, with mode choosing the
 * direction. In variants end at scale 1 and Out variants start at 1. Bounce variants move by 0.625
 * and grow variants move by 1. Mode values other than 1 and 2 leave the scale untouched.
 */
package app.animation2;

import anim.AnimCallback;

public class ScaleEffect {
    /** 1: 時間とともに拡大, 2: 時間とともに縮小, それ以外は何もしない */
    public int mode;

    public ScaleEffect() {}

    public void applyScaleBounceIn(AnimCallback animCallback, float interpolatedTime) {
        if (mode == 1) {
            // 0.375から1へ拡大
            float scale = interpolatedTime * 0.625f + 0.375f;
            animCallback.animSetScaleX(scale);
            animCallback.animSetScaleY(scale);
        } else if (mode == 2) {
            // Mode 2 mirrors mode 1, shrinking from 1.625 at time 0 to 1 at time 1.
            float scale = 1.625f - interpolatedTime * 0.625f;
            animCallback.animSetScaleX(scale);
            animCallback.animSetScaleY(scale);
        }
    }

    public void applyScaleBounceOut(AnimCallback animCallback, float interpolatedTime) {
        if (mode == 1) {
            // Out variants start at scale 1: mode 1 ends at 1.625 and mode 2 ends at 0.375.
            float scale = 1f + (interpolatedTime * 0.625f);
            animCallback.animSetScaleX(scale);
            animCallback.animSetScaleY(scale);
        } else if (mode == 2) {
            float scale = 1f - (interpolatedTime * 0.625f);
            animCallback.animSetScaleX(scale);
            animCallback.animSetScaleY(scale);
        }
    }

    public void applyScaleGrowIn(AnimCallback animCallback, float interpolatedTime) {
        if (mode == 1) {
            // Grow-in mode 1 uses the time directly as the scale, so the target starts at zero
            // size.
            animCallback.animSetScaleX(interpolatedTime);
            animCallback.animSetScaleY(interpolatedTime);
        } else if (mode == 2) {
            // Goes from 2 at time 0 down to 1 at time 1.
            float scale = 2f - interpolatedTime;
            animCallback.animSetScaleX(scale);
            animCallback.animSetScaleY(scale);
        }
    }

    public void applyScaleGrowOut(AnimCallback animCallback, float interpolatedTime) {
        if (mode == 1) {
            // Grow-out mode 1 doubles the size by time 1; mode 2 reaches scale 0 at time 1.
            float scale = 1f + interpolatedTime;
            animCallback.animSetScaleX(scale);
            animCallback.animSetScaleY(scale);
        } else if (mode == 2) {
            float scale = 1f - interpolatedTime;
            animCallback.animSetScaleX(scale);
            animCallback.animSetScaleY(scale);
        }
    }

    public ScaleEffect(int mode) {
        this.mode = mode;
    }
}
