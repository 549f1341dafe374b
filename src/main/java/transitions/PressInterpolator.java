package transitions;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class PressInterpolator implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public PressInterpolator(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 26:
                return ((app.textanim3.SubscribeButtonView) target).easeInBack(t);
            default:
                return t;
        }
    }
}
