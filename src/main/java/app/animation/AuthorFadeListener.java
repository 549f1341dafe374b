/*
 * Wraps a ColorsTitleCard's ease-in-out quadratic curve as an Easing.Interpolator chosen by mode.
 */
package app.animation;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class AuthorFadeListener implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public AuthorFadeListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        // Modes 0 and 1 give the same curve and need target to be a ColorsTitleCard, else the cast
        // throws; any other mode returns t unchanged, a linear curve.
        switch (mode) {
            case 0:
                return ((app.animation.ColorsTitleCard) target).easeInOutQuad(t);
            case 1:
                return ((app.animation.ColorsTitleCard) target).easeInOutQuad(t);
            default:
                return t;
        }
    }
}
