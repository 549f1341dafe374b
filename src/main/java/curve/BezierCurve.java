package curve;

import android.graphics.PointF;

/**
 * A smooth path through keyframe positions: ctrl1 -> ctrl2 is the segment drawn, ctrl0 and ctrl3
 * are the neighbouring keyframes (repeat an end point when there is none). compute() turns the
 * four points into the cubic Bezier of that Catmull-Rom segment; evaluate() gives its point at t.
 */
public final class BezierCurve {
    public final PointF ctrl0 = new PointF();
    public final PointF ctrl1 = new PointF();
    public final PointF ctrl2 = new PointF();
    public final PointF ctrl3 = new PointF();

    private final PointF b0 = new PointF();
    private final PointF b1 = new PointF();
    private final PointF b2 = new PointF();
    private final PointF b3 = new PointF();

    public BezierCurve(PointF p0, PointF p1, PointF p2, PointF p3) {
        ctrl0.set(p0);
        ctrl1.set(p1);
        ctrl2.set(p2);
        ctrl3.set(p3);
        compute();
    }

    /** Recomputes the Bezier points after the control points changed. */
    public void compute() {
        b0.set(ctrl1);
        b1.set(ctrl1.x + (ctrl2.x - ctrl0.x) / 6f, ctrl1.y + (ctrl2.y - ctrl0.y) / 6f);
        b2.set(ctrl2.x - (ctrl3.x - ctrl1.x) / 6f, ctrl2.y - (ctrl3.y - ctrl1.y) / 6f);
        b3.set(ctrl2);
    }

    /** Writes into out the point at t (0 = ctrl1, 1 = ctrl2). */
    public void evaluate(PointF out, float t) {
        float u = 1f - t;
        float a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, d = t * t * t;
        out.set(a * b0.x + b * b1.x + c * b2.x + d * b3.x,
                a * b0.y + b * b1.y + c * b2.y + d * b3.y);
    }
}
