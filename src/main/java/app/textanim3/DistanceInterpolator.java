package app.textanim3;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class DistanceInterpolator implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public DistanceInterpolator(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 0:
                return ((app.textanim3.SubscribeButtonView) target).easeOutQuart(t);
            default:
                return t;
        }
    }
}
