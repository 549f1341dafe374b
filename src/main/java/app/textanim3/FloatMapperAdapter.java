/*
 * Lets an AnimatedTitleView's cubic curves serve as an Easing.Interpolator, one curve per
 * instance.
 */
package app.textanim3;

import keyframe.Easing;

/**
 * id 0 uses target.easeInCubic, and any other id uses target.easeOutCubic.
 */
public final class FloatMapperAdapter implements Easing.Interpolator {
    public final int id;
    public final AnimatedTitleView target;

    public FloatMapperAdapter(AnimatedTitleView target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final float interpolate(float fraction) {
        // id and target are final, so an instance keeps returning the same curve from the same
        // view.
        switch (this.id) {
            case 0:
                return this.target.easeInCubic(fraction);
            default:
                return this.target.easeOutCubic(fraction);
        }
    }
}
