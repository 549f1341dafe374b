package app.animation;

import keyframe.Easing;

/**
 * Mode 0 uses the target's primaryCurve; any other mode falls back to commonCurve.
 */
public final class CurveMapperA implements  Easing.Interpolator{
    public final int mode;
    public final ColorsTitleCard target;

    public CurveMapperA(ColorsTitleCard target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final float interpolate(float t) {
        switch (mode) {
            case 0:
                return target.primaryCurve(t);
            default:
                return target.commonCurve(t);
        }
    }
}
