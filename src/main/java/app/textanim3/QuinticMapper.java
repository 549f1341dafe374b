/*
 * Maps progress t to an eased value: kind 0 defers to the owner's easeInOutCirc, and any other
 * kind computes t to the fifth locally.
 */
package app.textanim3;

import keyframe.Easing;

/**
 * kind 为 0 时使用视图的 easeInOutCirc，否则为五次方缓入
 */
public final class QuinticMapper implements Easing.Interpolator {
    public final int kind;
    public final AnimatedTitleView owner;

    public QuinticMapper(AnimatedTitleView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final float interpolate(float t) {
        switch (kind) {
            case 0:
                return owner.easeInOutCirc(t);
            default:
                // e.g. t = 0.5 gives 0.03125, so almost all motion happens near the end.
                return t * t * t * t * t;
        }
    }
}
