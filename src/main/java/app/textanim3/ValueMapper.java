package app.textanim3;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class ValueMapper implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public ValueMapper(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 2:
                return ((app.textanim3.HumanResourcesAnimView) target).easeInOutCubic(t);
            default:
                return t;
        }
    }
}
