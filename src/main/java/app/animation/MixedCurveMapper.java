package app.animation;

import keyframe.Easing;

/**
 * Wraps SmoothMotionView curves. Mode 0 selects easeInCubic and any other mode selects
 * easeOutQuad.
 */
public final class MixedCurveMapper implements Easing.Interpolator {
    public final int mode;
    public final SmoothMotionView curve;

    public MixedCurveMapper(SmoothMotionView smoothMotionView, int i) {
        this.mode = i;
        this.curve = smoothMotionView;
    }

    @Override // keyframe.Easing.Interpolator
    public final float interpolate(float f) {
        switch (this.mode) {
            case 0:
                return this.curve.easeInCubic(f);
            default:
                return this.curve.easeOutQuad(f);
        }
    }
}
