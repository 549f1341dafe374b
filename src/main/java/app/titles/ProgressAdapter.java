package app.titles;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class ProgressAdapter implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public ProgressAdapter(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 6:
                return ((app.titles.QuoteTextAnimItem) target).easeInOutCubic(t);
            default:
                return t;
        }
    }
}
