package app.scene;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class InterpolatorAdapter implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public InterpolatorAdapter(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 1:
                return ((app.textanim3.LogoTextView) target).easeInOutCubic(t);
            default:
                return t;
        }
    }
}
