package app.animation;

import keyframe.Easing;

/**
 * Mode 0 selects easePrimary. Every other mode falls through to easeSecondary.
 */
public final class PrimaryCurveListener implements Easing.Interpolator {
    public final int mode;
    public final AnimatedLogoView target;

    public PrimaryCurveListener(AnimatedLogoView target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final float interpolate(float f) {
        switch (this.mode) {
            case 0: {
                return this.target.easePrimary(f);
            }
        }
        return this.target.easeSecondary(f);
    }
}
