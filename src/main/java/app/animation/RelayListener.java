/*
 * Adapts a CurveSet to Easing.Interpolator, sending each interpolate call to baseCurve whatever
 * kind holds.
 */
package app.animation;

import keyframe.Easing;

public final class RelayListener implements Easing.Interpolator {
    public final int kind;
    public final CurveSet target;

    public RelayListener(CurveSet target, int kind) {
        this.kind = kind; this.target = target;
    }

    @Override public final float interpolate(float t) {
        switch (kind) { default: return target.baseCurve(t); }
    }
}
