package app.titles;

import keyframe.Easing;

/**
 * Adapter from QuoteTextAnim easing curves to Easing.Interpolator.
 */
public final class EasingAdapter implements Easing.Interpolator {
    public final int type;  // selects the curve method; only one case exists
    public final QuoteTextAnim curve;

    public EasingAdapter(QuoteTextAnim curve, int type) {
        this.type = type;
        this.curve = curve;
    }

    @Override
    public final float interpolate(float p) {
        // Every type value falls to the default branch, so p always goes through curve.evaluate.
        switch (type) {
            default:
                return curve.easeInOutCubic(p);
        }
    }
}
