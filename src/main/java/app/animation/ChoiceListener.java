/*
 * Adapts a CurveSet to Easing.Interpolator: kind 0 sends each interpolate call to altCurve, and
 * any other kind sends it to baseCurve.
 */
package app.animation;

import keyframe.Easing;

public final class ChoiceListener implements Easing.Interpolator {
    public final int kind;
    public final CurveSet target;

    public ChoiceListener(CurveSet target, int kind) {
        this.kind = kind; this.target = target;
    }

    @Override public final float interpolate(float t) {
        switch (kind) { case 0: return target.altCurve(t); default: return target.baseCurve(t); }
    }
}
