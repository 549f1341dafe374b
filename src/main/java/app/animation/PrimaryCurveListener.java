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
    public final float interpolate(float f) {
        switch (this.mode) {
            case 0: {
                return this.target.easeOutBack(f);
            }
        }
        return this.target.easeInBack(f);
    }
}
