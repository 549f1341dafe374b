/*
 * Maps progress t to an eased value: kind 0 computes a circular ease-out, and any other kind
 * defers to the owner's easeInOutQuart.
 */
package app.textanim3;

import keyframe.Easing;

/**
 * kind 为 0 时为圆环缓出插值，否则使用视图的 easeInOutQuart
 */
public final class CircularEaseOutMapper implements Easing.Interpolator {
    public final int kind;
    public final AnimatedTitleView owner;

    public CircularEaseOutMapper(AnimatedTitleView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final float interpolate(float t) {
        switch (kind) {
            case 0:
                // Equals sqrt(1 - (t - 1)^2), so it runs 0 to 1. e.g. t = 0.5 gives about 0.866.
                return (float) Math.sqrt((2.0f - t) * t);
            default:
                return owner.easeInOutQuart(t);
        }
    }
}
