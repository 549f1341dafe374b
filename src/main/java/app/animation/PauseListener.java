/*
 * Exposes a ColorsTitleCard's ease-in-out sine curve as an Easing.Interpolator selected by mode.
 */
package app.animation;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): easing curves of text animation views, by mode.
 */
public final class PauseListener implements Easing.Interpolator {
    public final Object target;
    public final int mode;

    public PauseListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        // Modes 0 and 1 both use easeInOutSine and cast target to ColorsTitleCard, which throws
        // otherwise; other modes return t as linear timing.
        switch (mode) {
            case 0:
                return ((app.animation.ColorsTitleCard) target).easeInOutSine(t);
            case 1:
                return ((app.animation.ColorsTitleCard) target).easeInOutSine(t);
            default:
                return t;
        }
    }
}
