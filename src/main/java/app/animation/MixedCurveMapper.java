/*
 * Adapts a SmoothMotionView's easing methods to the keyframe interpolator interface, choosing the
 * curve on every call from the fixed mode.
 */
package app.animation;

import keyframe.Easing;

/**
 * Wraps SmoothMotionView curves. Mode 0 selects easeInCubic and any other mode selects
 * easeOutQuad.
 */
public final class MixedCurveMapper implements Easing.Interpolator {
    public final int mode;
    public final SmoothMotionView curve;

    public MixedCurveMapper(SmoothMotionView smoothMotionView, int mode) {
        this.mode = mode;
        this.curve = smoothMotionView;
    }

    @Override // keyframe.Easing.Interpolator
    public final float interpolate(float fraction) {
        // Only 0 is matched, so every other value, negatives included, falls through to
        // easeOutQuad.
        switch (this.mode) {
            case 0:
                return this.curve.easeInCubic(fraction);
            default:
                return this.curve.easeOutQuad(fraction);
        }
    }
}
