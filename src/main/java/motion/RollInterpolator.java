package motion;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class RollInterpolator implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public RollInterpolator(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 25:
                return ((app.textanim3.SubscribeButtonView) target).easeInOutQuad(t);
            default:
                return t;
        }
    }
}
