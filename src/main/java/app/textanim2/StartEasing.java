/*
 * Keyframe interpolator that picks the owner view's easing by mode: mode 0 uses easeInOutCubic and
 * any other mode uses easeInOutQuad, the reverse of InverseStartEasing.
 */
package app.textanim2;

import keyframe.Easing;

public final class StartEasing implements Easing.Interpolator {
    public final int mode;
    public final AnimatedTextView owner;

    public StartEasing(AnimatedTextView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final float interpolate(float t) {
        switch (this.mode) {
            case 0:
                return owner.easeInOutCubic(t);
            default:
                return owner.easeInOutQuad(t);
        }
    }
}
