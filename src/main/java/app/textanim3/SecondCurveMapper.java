/*
 * Adapts easing methods of one AnimatedTitleView to the Easing.Interpolator contract so that the
 * view's own curves can drive keyframes. The view and the mode are fixed at construction, and each
 * call only delegates to the view.
 */
package app.textanim3;

import keyframe.Easing;

/**
 * Mode 0 gives the view's easeOutSine. Every other mode gives its easeInOutCubic.
 */
public final class SecondCurveMapper implements Easing.Interpolator {

    public final AnimatedTitleView source;
    public final int mode;

    public SecondCurveMapper(AnimatedTitleView animatedTitleView, int mode) {
        this.mode = mode;
        source = animatedTitleView;
    }

    @Override
    public final float interpolate(float fraction) {
        switch (mode) {
            case 0:
                return source.easeOutSine(fraction);
            default:
                return source.easeInOutCubic(fraction);
        }
    }
}
