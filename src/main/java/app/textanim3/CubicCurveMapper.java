/*
 * Easing.Interpolator whose mode, fixed at construction, picks the curve. Mode 0 delegates to the
 * view's easeInOutQuint, and any other mode returns the fraction cubed, computed here.
 */
package app.textanim3;

import keyframe.Easing;

import java.util.Objects;

public final class CubicCurveMapper implements Easing.Interpolator {

    public final AnimatedTitleView source;
    public final int mode;

    public CubicCurveMapper(AnimatedTitleView animatedTitleView, int mode) {
        this.mode = mode;
        source = animatedTitleView;
    }

    @Override
    public final float interpolate(float fraction) {
        switch (mode) {
            case 0:
                return source.easeInOutQuint(fraction);
            default:
                // Throws NullPointerException for a null view, even though the cube below never
                // reads it.
                Objects.requireNonNull(source);
                return fraction * fraction * fraction;
        }
    }
}
