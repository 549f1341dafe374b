/*
 * Adapts a CurveSet to Easing.Interpolator. The switch has only a default branch, so interpolate
 * passes progress to secondaryCurve whatever the variant.
 */
package app.animation;

import keyframe.Easing;

public final class CurveAdapterD implements Easing.Interpolator {
    public final int variant;
    public final CurveSet source;

    public CurveAdapterD(CurveSet source, int variant) {
        this.variant = variant;
        this.source = source;
    }

    @Override
    public final float interpolate(float progress) {
        switch (variant) {
            default:
                return source.secondaryCurve(progress);
        }
    }
}
