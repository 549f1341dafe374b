package app.titles;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class MotionAdapter implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public MotionAdapter(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 3:
                return ((app.titles.QuoteTextAnimItem) target).easeOutCubic(t);
            default:
                return t;
        }
    }
}
