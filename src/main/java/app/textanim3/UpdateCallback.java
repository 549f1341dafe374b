package app.textanim3;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class UpdateCallback implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public UpdateCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 3:
                return ((app.textanim3.SloganTextAnim) target).easeInOutCubic(t);
            default:
                return t;
        }
    }
}
