package app.titles;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class CurveSelector implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public CurveSelector(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 1:
                return ((app.titles.BounceCurve) target).easeOutBack(t);
            default:
                return t;
        }
    }
}
