/*
 * Keyframe interpolator that picks the owner view's easing by mode: mode 0 uses easeInOutQuad and
 * any other mode uses easeInOutCubic. AnimatedTextView passes 0 for ringTrack and 1 for
 * sparkTrack.
 */
package app.textanim2;

import keyframe.Easing;

public final class InverseStartEasing implements Easing.Interpolator {
    public final int mode;
    public final AnimatedTextView owner;

    public InverseStartEasing(AnimatedTextView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final float interpolate(float t) {
        switch (this.mode) {
            case 0:
                return owner.easeInOutQuad(t);
            default:
                return owner.easeInOutCubic(t);
        }
    }
}
