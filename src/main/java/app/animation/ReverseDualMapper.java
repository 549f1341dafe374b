package app.animation;

import keyframe.Easing;

/**
 * Wraps CoolDesignPage fade curves. Mode 0 selects easeInQuad and any other mode selects
 * easeOutQuad.
 */
public final class ReverseDualMapper implements Easing.Interpolator {
    public final int mode;
    public final CoolDesignPage curve;

    public ReverseDualMapper(CoolDesignPage coolDesignPage, int mode) {
        this.mode = mode;
        this.curve = coolDesignPage;
    }

    @Override // keyframe.Easing.Interpolator
    public final float interpolate(float fraction) {
        switch (this.mode) {
            case 0:
                return this.curve.easeInQuad(fraction);
            default:
                return this.curve.easeOutQuad(fraction);
        }
    }
}
