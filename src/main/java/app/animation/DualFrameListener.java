/*
 * Adapts a CurveSet to Easing.Interpolator: kind 0 sends each interpolate call to inCurve, and any
 * other kind sends it to outCurve.
 */
package app.animation;

import keyframe.Easing;

public final class DualFrameListener implements Easing.Interpolator {
    public final int kind;
    public final CurveSet target;

    public DualFrameListener(CurveSet target, int kind) {
        this.kind = kind; this.target = target;
    }

    @Override public final float interpolate(float t) {
        switch (kind) { case 0: return target.inCurve(t); default: return target.outCurve(t); }
    }
}
