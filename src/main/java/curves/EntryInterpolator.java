package curves;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class EntryInterpolator implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public EntryInterpolator(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 25:
                return ((app.textanim3.SubscribeButtonView) target).easeOutBack(t);
            default:
                return t;
        }
    }
}
