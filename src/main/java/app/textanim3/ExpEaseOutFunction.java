package app.textanim3;

import keyframe.Easing;

public final class ExpEaseOutFunction implements Easing.Interpolator {
    public final int id;
    public final AnimatedTitleView target;

    public ExpEaseOutFunction(AnimatedTitleView target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final float interpolate(float f) {
        switch (this.id) {
            case 0:
                // Exponential ease-out. At f = 1 it returns exactly 1, since 1 - 2^-10 would stop
                // at about 0.999.
                return f != 1.0f ? 1.0f - ((float) Math.pow(2.0d, f * -10.0f)) : f;
            default:
                return this.target.easeInOutCubic(f);
        }
    }
}
