/*
 * Adapts an AnimatedTitleView's easing curves to Easing.Interpolator. Mode 0 returns the view's
 * easeOutSine and any other mode returns its easeOutCubic; the mode and the view are fixed at
 * construction.
 */
package app.textanim3;

import keyframe.Easing;

public final class AltCurveMapper implements Easing.Interpolator {

    public final AnimatedTitleView source;
    public final int mode;

    public AltCurveMapper(AnimatedTitleView animatedTitleView, int mode) {
        this.mode = mode;
        this.source = animatedTitleView;
    }

    @Override
    public final float interpolate(float fraction) {
        switch (mode) {
            case 0:
                return source.easeOutSine(fraction);
            default:
                return source.easeOutCubic(fraction);
        }
    }
}
