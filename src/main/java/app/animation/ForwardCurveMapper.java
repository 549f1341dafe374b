package app.animation;

import keyframe.Easing;

/**
 * Wraps SmoothMotionView curves as an Easing.Interpolator. Mode 0 selects easeOutCubic and any
 * other mode selects easeInCubic.
 */
public final class ForwardCurveMapper implements Easing.Interpolator {
    public final int mode;
    public final SmoothMotionView curve;

    public ForwardCurveMapper(SmoothMotionView smoothMotionView, int i) {
        this.mode = i;
        this.curve = smoothMotionView;
    }

    @Override // keyframe.Easing.Interpolator
    public final float interpolate(float f) {
        switch (this.mode) {
            case 0:
                return this.curve.easeOutCubic(f);
            default:
                return this.curve.easeInCubic(f);
        }
    }
}
