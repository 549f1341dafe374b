package ui.callout;

import keyframe.Easing;

public final class InterpolatorAdapter2 implements Easing.Interpolator {
    public final int mode;
    public final CalloutView2 target;

    public InterpolatorAdapter2(CalloutView2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final float interpolate(float progress) {
        // mode is ignored: every value forwards progress to the target's easeInOutCubic.
        switch(this.mode) {
            default:
                return this.target.easeInOutCubic(progress);
        }
    }
}
