package app.animation;

import keyframe.Easing;

/**
 * Wraps SmoothMotionView curves as an Easing.Interpolator. Mode 0 selects easeOutCurve and any
 * other mode selects easeInCurve.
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
                return this.curve.easeOutCurve(f);
            default:
                return this.curve.easeInCurve(f);
        }
    }
}
