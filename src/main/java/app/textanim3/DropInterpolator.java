/*
 * Wraps a SubscribeButtonView so the keyframe easing code can call its easeOutBounce as an
 * Easing.Interpolator.
 */
package app.textanim3;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class DropInterpolator implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public DropInterpolator(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        // Modes 0 and 1 both cast target to SubscribeButtonView and bounce; any other mode returns
        // t unchanged, a linear curve.
        switch (mode) {
            case 0:
                return ((app.textanim3.SubscribeButtonView) target).easeOutBounce(t);
            case 1:
                return ((app.textanim3.SubscribeButtonView) target).easeOutBounce(t);
            default:
                return t;
        }
    }
}
