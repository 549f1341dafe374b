package app.titles;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class TimingCurve implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public TimingCurve(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 2:
                return ((app.titles.BounceCurve) target).easeOutQuart(t);
            default:
                return t;
        }
    }
}
