package effects;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class EffectInterpolator implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public EffectInterpolator(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 24:
                return ((app.textanim3.SubscribeButtonView) target).easeInOutSine(t);
            default:
                return t;
        }
    }
}
