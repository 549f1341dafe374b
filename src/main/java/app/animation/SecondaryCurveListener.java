/*
 * Wraps one of two curve methods on an AnimatedLogoView as an Easing.Interpolator so a keyframe
 * track can call back into the view; the target and mode are fixed at construction.
 */
package app.animation;

import keyframe.Easing;

/**
 * Mode 0 selects easeOutBounce. Every other mode falls through to shakeSecondary.
 */
public final class SecondaryCurveListener implements Easing.Interpolator {
    public final int mode;
    public final AnimatedLogoView target;

    public SecondaryCurveListener(AnimatedLogoView target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final float interpolate(float fraction) {
        switch (this.mode) {
            case 0: {
                return this.target.easeOutBounce(fraction);
            }
        }
        return this.target.shakeSecondary(fraction);
    }
}
