/*
 * Interpolator bound to a SubscribeButtonView. Both branches call the owner's easeInOutCubic, so
 * every kind yields the same curve.
 */
package app.textanim3;

import keyframe.Easing;

public final class ViewMapperB implements Easing.Interpolator {
    public final int kind;
    public final SubscribeButtonView owner;

    public ViewMapperB(SubscribeButtonView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final float interpolate(float t) {
        // kind 0 and every other value reach the same call.
        switch (kind) {
            case 0:
                return owner.easeInOutCubic(t);
            default:
                return owner.easeInOutCubic(t);
        }
    }
}
