package app.titles;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class RotateListener implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public RotateListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        switch (mode) {
            case 2:
                return ((app.titles.CurveEvaluator) target).easeInOutCubic(t);
            case 22:
                // HypeTextScene: the picture's fade out.
                return ((app.scene.HypeTextScene) target).easeInOutCubic(t);
            default:
                return t;
        }
    }
}
