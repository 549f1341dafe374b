/*
 * Adapts an AnimatedTitleView's easing to Easing.Interpolator, with the curve chosen by the mode
 * given at construction. Mode 0 yields the view's easeOutQuad and every other mode yields its
 * easeInOutCubic.
 */
package app.textanim3;

import keyframe.Easing;

public final class ProgressMapper implements Easing.Interpolator {

    public final AnimatedTitleView source;
    public final int mode;

    public ProgressMapper(AnimatedTitleView animatedTitleView, int mode) {
        this.mode = mode;
        source = animatedTitleView;
    }

    @Override
    public final float interpolate(float fraction) {
        switch (mode) {
            case 0:
                return source.easeOutQuad(fraction);
            default:
                return source.easeInOutCubic(fraction);
        }
    }
}
