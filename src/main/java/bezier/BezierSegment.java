package bezier;

import android.graphics.PointF;

import segment.CurveSegment;

/**
 * Smooth piece from start to end: a cubic Bezier whose control points follow the neighbouring key
 * points (prev before start, next after end), as in a Catmull-Rom spline, so joined pieces meet
 * without a corner.
 */
public class BezierSegment implements CurveSegment {
    public final PointF start;
    public final PointF end;
    public final PointF control1;
    public final PointF control2;

    public BezierSegment(PointF prev, PointF start, PointF end, PointF next) {
        this.start = start;
        this.end = end;
        this.control1 = new PointF(start.x + (end.x - prev.x) / 6f, start.y + (end.y - prev.y) / 6f);
        this.control2 = new PointF(end.x - (next.x - start.x) / 6f, end.y - (next.y - start.y) / 6f);
    }

    @Override
    public void pointAt(PointF out, float t) {
        float u = 1f - t;
        float a = u * u * u;
        float b = 3f * u * u * t;
        float c = 3f * u * t * t;
        float d = t * t * t;
        out.set(a * start.x + b * control1.x + c * control2.x + d * end.x,
                a * start.y + b * control1.y + c * control2.y + d * end.y);
    }
}
