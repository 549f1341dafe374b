/*
 * Keyframe interpolator that passes progress t through the owner view's easeInOutQuad; the switch
 * has only a default case, so every mode gives the same result.
 */
package app.textanim2;

import keyframe.Easing;

public final class EndEasing implements Easing.Interpolator {
    public final int mode;
    public final AnimatedTextView owner;

    public EndEasing(AnimatedTextView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final float interpolate(float t) {
        switch (this.mode) {
            default:
                return owner.easeInOutQuad(t);
        }
    }
}
