/*
 * Maps progress t to an eased value: kind 0 computes a quintic ease-out, and any other kind defers
 * to the owner's easeInOutQuad.
 */
package app.textanim3;

import keyframe.Easing;

/**
 * kind 为 0 时为 easeOutQuint，否则使用视图的 easeInOutQuad
 */
public final class EaseOutQuintMapper implements Easing.Interpolator {
    public final int kind;
    public final AnimatedTitleView owner;

    public EaseOutQuintMapper(AnimatedTitleView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final float interpolate(float t) {
        switch (kind) {
            case 0:
                float shifted = t - 1.0f;
                // Equals 1 - (1 - t)^5. e.g. t = 0.5 gives 0.96875, so most of the motion happens
                // early.
                return shifted * shifted * shifted * shifted * shifted + 1.0f;
            default:
                return owner.easeInOutQuad(t);
        }
    }
}
