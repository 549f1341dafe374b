package transitions;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class ShiftInterpolator implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public ShiftInterpolator(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 27:
                return ((app.textanim3.SubscribeButtonView) target).easeInOutCubic(t);
            default:
                return t;
        }
    }
}
