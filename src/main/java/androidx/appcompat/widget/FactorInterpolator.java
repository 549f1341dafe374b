package androidx.appcompat.widget;

import keyframe.Easing;

/**
 * Decelerating curve with a factor: 1 - (1 - t)^(2 * factor); factor 1 is the plain ease-out
 * quad, larger factors slow down sooner.
 */
public final class FactorInterpolator implements Easing.Interpolator {
    public final float factor;

    public FactorInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float interpolate(float t) {
        if (factor == 1f) {
            return 1f - (1f - t) * (1f - t);
        }
        return (float) (1.0 - Math.pow(1.0 - t, 2.0 * factor));
    }
}
