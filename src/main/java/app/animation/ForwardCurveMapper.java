package app.animation;

import keyframe.Easing;

/**
 * Wraps SmoothMotionView curves as an Easing.Interpolator. Mode 0 selects easeOutCubic and any
 * other mode selects easeInCubic.
 */
public final class ForwardCurveMapper implements Easing.Interpolator {
    public final int mode;
    public final SmoothMotionView curve;

    public ForwardCurveMapper(SmoothMotionView smoothMotionView, int mode) {
        this.mode = mode;
        this.curve = smoothMotionView;
    }

    @Override // keyframe.Easing.Interpolator
    public final float interpolate(float fraction) {
        switch (this.mode) {
            case 0:
                return this.curve.easeOutCubic(fraction);
            default:
                return this.curve.easeInCubic(fraction);
        }
    }
}
