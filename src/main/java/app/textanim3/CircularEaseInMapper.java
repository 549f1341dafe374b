/*
 * Maps progress t to an eased value: kind 0 gives a circular ease-in, and any other kind a quartic
 * ease-out.
 */
package app.textanim3;

import keyframe.Easing;

/**
 * kind 为 0 时为圆环缓入插值，否则为四次方缓出
 */
public final class CircularEaseInMapper implements Easing.Interpolator {
    public final int kind;
    public final AnimatedTitleView owner;

    public CircularEaseInMapper(AnimatedTitleView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final float interpolate(float t) {
        switch (kind) {
            case 0:
                // Runs 0 to 1 for t in 0..1. e.g. t = 0.5 gives about 0.134.
                return 1.0f - (float) Math.sqrt(1.0f - t * t);
            default:
                // (1 - t) times (t - 1) cubed equals 1 - (1 - t)^4 once 1 is added. e.g. t = 0.5
                // gives 0.9375.
                float shifted = t - 1.0f;
                return (1.0f - t) * (shifted * shifted * shifted) + 1.0f;
        }
    }
}
