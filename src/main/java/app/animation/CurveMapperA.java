package app.animation;

import keyframe.Easing;

/**
 * Mode 0 uses the target's easeInOutCubic; any other mode falls back to easeInOutCubic.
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
                return target.easeInOutCubic(t);
            default:
                return target.easeInOutCubic(t);
        }
    }
}
