/*
 * Adapts a LogoAnimationView to the Easing.Interpolator interface. mode is stored, but every mode
 * falls to the default branch and returns the delegate's easeInOutCubic of the input.
 */
package app.textanim3;

import keyframe.Easing;

public final class InterpolatorAdapter implements Easing.Interpolator {

    public final int mode;
    public final LogoAnimationView delegate;

    public InterpolatorAdapter(LogoAnimationView delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final float interpolate(float input) {
        switch(this.mode) {
            default:
                return this.delegate.easeInOutCubic(input);
        }
    }
}
