package app.animation;

import keyframe.Easing;

/**
 * Wraps CoolDesignPage curves as an Easing.Interpolator. Mode 0 selects easeOutCurve and any other
 * mode selects easeInCurve.
 */
public final class PointCurveMapper implements Easing.Interpolator {
    public final int mode;
    public final CoolDesignPage curve;

    public PointCurveMapper(CoolDesignPage coolDesignPage, int i) {
        this.mode = i;
        this.curve = coolDesignPage;
    }

    @Override // keyframe.Easing.Interpolator
    public final float interpolate(float f) {
        switch (this.mode) {
            case 0:
                return this.curve.easeOutCurve(f);
            default:
                return this.curve.easeInCurve(f);
        }
    }
}
