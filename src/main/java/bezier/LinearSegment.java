/*
 * A straight curve segment that interpolates linearly between two shared points.
 */
package bezier;

import android.graphics.PointF;

import segment.CurveSegment;

/**
 * Straight piece from start to end.
 */
public class LinearSegment implements CurveSegment {
    public final PointF start;
    public final PointF end;

    public LinearSegment(PointF start, PointF end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public void pointAt(PointF out, float t) {
        // t is not clamped. t = 0 gives start, t = 1 gives end, and t = 2 lies past end.
        out.set(start.x + (end.x - start.x) * t, start.y + (end.y - start.y) * t);
    }
}
