package app.titles;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class FrameAdapter implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public FrameAdapter(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 6:
                return ((app.titles.QuoteTextAnimItem) target).easeInOutSine(t);
            default:
                return t;
        }
    }
}
