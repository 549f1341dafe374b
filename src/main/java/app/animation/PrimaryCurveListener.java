/*
 * Wraps one of two easing methods on an AnimatedLogoView as an Easing.Interpolator so a keyframe
 * track can call back into the view; the target and mode are fixed at construction.
 */
package app.animation;

import keyframe.Easing;

/**
 * Mode 0 selects easeOutBack. Every other mode falls through to easeInBack.
 */
public final class PrimaryCurveListener implements Easing.Interpolator {
    public final int mode;
    public final AnimatedLogoView target;

    public PrimaryCurveListener(AnimatedLogoView target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final float interpolate(float fraction) {
        switch (this.mode) {
            case 0: {
                return this.target.easeOutBack(fraction);
            }
        }
        return this.target.easeInBack(fraction);
    }
}
