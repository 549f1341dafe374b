/*
 * Adapts NameCardView's easeInOutCubic to Easing.Interpolator; every kind value gives that same
 * curve, since the switch has only a default branch.
 */
package ui.callout;

import keyframe.Easing;

public final class ValueMapper implements Easing.Interpolator {

    public final NameCardView owner;
    public final int kind;
    public ValueMapper(NameCardView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final float interpolate(float input) {
        switch (kind) {
            default:
                return owner.easeInOutCubic(input);
        }
    }
}
