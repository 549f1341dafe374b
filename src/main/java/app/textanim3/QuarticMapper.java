/*
 * Maps progress t to an eased value: kind 0 defers to the owner's easeInQuart, and any other kind
 * computes t to the fourth locally.
 */
package app.textanim3;

import keyframe.Easing;

/**
 * kind 为 0 时使用视图的 easeInQuart，否则为四次方缓入
 */
public final class QuarticMapper implements Easing.Interpolator {
    public final int kind;
    public final AnimatedTitleView owner;

    public QuarticMapper(AnimatedTitleView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final float interpolate(float t) {
        switch (kind) {
            case 0:
                return owner.easeInQuart(t);
            default:
                // e.g. t = 0.5 gives 0.0625, so the motion is back-loaded.
                return t * t * t * t;
        }
    }
}
