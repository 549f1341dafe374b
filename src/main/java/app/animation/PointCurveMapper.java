package app.animation;

import keyframe.Easing;

/**
 * Wraps CoolDesignPage curves as an Easing.Interpolator. Mode 0 selects easeOutCubic and any other
 * mode selects easeInCubic.
 */
public final class PointCurveMapper implements Easing.Interpolator {
    public final int mode;
    public final CoolDesignPage curve;

    public PointCurveMapper(CoolDesignPage coolDesignPage, int mode) {
        this.mode = mode;
        this.curve = coolDesignPage;
    }

    @Override // keyframe.Easing.Interpolator
    public final float interpolate(float fraction) {
        switch (this.mode) {
            case 0:
                return this.curve.easeOutCubic(fraction);
            default:
                return this.curve.easeInCubic(fraction);
        }
    }
}
