package segment;

import android.graphics.PointF;

/**
 * One piece of a drawn curve between two key points, walked by a parameter t from 0 to 1.
 */
public interface CurveSegment {
    /**
     * Writes the point at t (0 = start, 1 = end) into out.
     */
    void pointAt(PointF out, float t);
}
