package ui.callout;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class SceneEaseSelector implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public SceneEaseSelector(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 4:
                return ((ui.callout.HealthCareScene) target).easeInOutSine(t);
            default:
                return t;
        }
    }
}
