/*
 * Eases an animation fraction for an AnimatedTitleView. The id fixed at construction picks
 * exponential ease-out for id 0, or the view's cubic ease-in-out for any other id.
 */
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
    public final float interpolate(float fraction) {
        // With id 0, fraction 0.5 gives 1 - 2^-5 = 0.96875, and target is never read.
        switch (this.id) {
            case 0:
                // Exponential ease-out. At fraction = 1 it returns exactly 1, since 1 - 2^-10
                // would stop at about 0.999.
                return fraction != 1.0f ? 1.0f - ((float) Math.pow(2.0d, fraction * -10.0f)) : fraction;
            default:
                return this.target.easeInOutCubic(fraction);
        }
    }
}
