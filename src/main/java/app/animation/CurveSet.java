package app.animation;

/**
 * A cubic Bézier timing curve from (0,0) to (1,1) with control points (x1,y1) and (x2,y2), as CSS
 * defines it; getBinomial3 evaluates any such curve at a time without an instance.
 */
public class CurveSet {
    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;

    public CurveSet(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /** The curve's y where its x equals time (time clamped to 0..1). */
    public static double getBinomial3(float x1, float y1, float x2, float y2, float time) {
        double x = Math.max(0, Math.min(1, time));
        double lo = 0, hi = 1, s = x;
        for (int i = 0; i < 40; i++) {
            double bx = bezier(s, x1, x2);
            if (Math.abs(bx - x) < 1e-6) break;
            if (bx < x) lo = s; else hi = s;
            s = (lo + hi) / 2;
        }
        return bezier(s, y1, y2);
    }

    private static double bezier(double s, double p1, double p2) {
        double u = 1 - s;
        return 3 * u * u * s * p1 + 3 * u * s * s * p2 + s * s * s;
    }

    public float primaryCurve(float t) {
        return (float) getBinomial3(x1, y1, x2, y2, t);
    }

    /** The same curve played backwards in time and value (ease-in becomes ease-out). */
    public float secondaryCurve(float t) {
        return 1f - primaryCurve(1f - t);
    }

    public float baseCurve(float t) {
        return primaryCurve(t);
    }

    public float altCurve(float t) {
        return secondaryCurve(t);
    }

    public float inCurve(float t) {
        return primaryCurve(t);
    }

    public float outCurve(float t) {
        return secondaryCurve(t);
    }
}
