package app.animation;

import keyframe.Easing;

/**
 * Mode 0 maps through easeOutCubic; every other mode falls back to easeInOutCubic.
 */
public final class CurveMapperB implements Easing.Interpolator {

    public final int mode;
    public final ColorsTitleCard target;

    public CurveMapperB(ColorsTitleCard target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final float interpolate(float t) {
        switch (mode) {
            case 0: return target.easeOutCubic(t);
            default: return target.easeInOutCubic(t);
        }
    }

}
