package app.animation;

import keyframe.Easing;

/**
 * Wraps SmoothMotionView curves with the opposite mapping to ForwardCurveMapper. Mode 0 selects
 * easeInCubic and any other mode selects easeOutCubic.
 */
public final class ReverseCurveMapper implements Easing.Interpolator {
    public final int mode;
    public final SmoothMotionView curve;

    public ReverseCurveMapper(SmoothMotionView smoothMotionView, int mode) {
        this.mode = mode;
        this.curve = smoothMotionView;
    }

    @Override // keyframe.Easing.Interpolator
    public final float interpolate(float fraction) {
        switch (this.mode) {
            case 0:
                return this.curve.easeInCubic(fraction);
            default:
                return this.curve.easeOutCubic(fraction);
        }
    }
}
