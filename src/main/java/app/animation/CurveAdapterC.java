/*
 * Adapts a CurveSet to Easing.Interpolator. The switch has only a default branch, so interpolate
 * passes progress to primaryCurve whatever the variant.
 */
package app.animation;

import keyframe.Easing;

public final class CurveAdapterC implements Easing.Interpolator {
    public final int variant;
    public final CurveSet source;

    public CurveAdapterC(CurveSet source, int variant) {
        this.variant = variant;
        this.source = source;
    }

    @Override
    public final float interpolate(float progress) {
        switch (variant) {
            default:
                return source.primaryCurve(progress);
        }
    }
}
