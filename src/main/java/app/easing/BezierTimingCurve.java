package app.easing;

import android.graphics.PointF;

import math.MathUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A timing curve built from control points that are joined by cubic Bezier segments.
 */
public class BezierTimingCurve {

  public List<PointF> points = new ArrayList<>();
  public List<List<PointF>> segments = new ArrayList<>();
  public List<Float> segmentLengths = new ArrayList<>();
  public static final long MS_TO_MICROS = TimeUnit.MILLISECONDS.toMicros(1);

  /**
   * Cubic Bezier in Bernstein form: t = 0 gives start, t = 1 gives end. Each call returns a new
   * PointF.
   */
  public static PointF cubicPoint(float t, PointF start, PointF p1, PointF p2, PointF end) {
    float ut = 1f - t;
    float t2 = t * t;
    float ut2 = ut * ut;
    float t3 = t2 * t;
    float ut3 = ut2 * ut;
    PointF q = new PointF(ut3 * start.x, ut3 * start.y);
    q.x += 3f * ut2 * t * p1.x;
    q.y += 3f * ut2 * t * p1.y;
    q.x += 3f * ut * t2 * p2.x;
    q.y += 3f * ut * t2 * p2.y;
    q.x += t3 * end.x;
    q.y += t3 * end.y;
    return q;
  }

  public static float expandToUnit(double v) {
    if (v > 1.0) {
      return (0.5f * (float) MathUtils.normalize(v, 1.0, 4.0)) + 0.5f;
    } else if (v < 1.0) {
      return (float) MathUtils.normalize(v, 0.25, 1.0) * 0.5f;
    }
    return 0.5f;
  }

  /**
   * Piecewise linear and nondecreasing: [0, 0.5) maps onto [0.25, 1) and [0.5, 1] onto [1, 4]. For
   * example, 0.25 gives 0.625, 0.5 gives 1.0 and 0.75 gives 2.5.
   */
  public static float mapHalfSegment(float v) {
    float min = 0.25f;
    float max = 1.0f;
    if (v >= 0.5f) {
      v -= 0.5f;
      min = 1.0f;
      max = 4.0f;
    }
    return min + ((max - min) * v) / 0.5f;
  }


  /**
   * Trapezoid estimate of time over one piece, using the inverse of the mapped speed at both ends.
   */
  public final float integrateSegment(float range0, float range1, PointF p0, PointF p1) {
    float t1 = p0.x;
    float t2 = p1.x;
    float v0 = p0.y;
    float v1 = p1.y;

    // Estimate the time spent on this piece from the average of the inverse speeds at both ends.
    float der0 = weightedDerivative(range0, range1, v0);
    float der1 = weightedDerivative(range0, range1, v1);

    // Example: x from 0 to 0.1 with speeds 1 and 0.5 gives 0.1 * (1 + 2) / 2 = 0.15.
    return (t2 - t1) * (((1f / der0) + (1f / der1)) / 2f);
  }


  /**
   * Returns the difference of the integrated times at two progress values.
   *
   * @param startWidth The overall width used for scaling.
   * @param progress0  The earlier progress value.
   * @param progress1  The later progress value.
   * @return The integrated time between both progress values.
   */
  public long timeBetween(long startWidth, long progress0, long progress1) {
    return integrateTime(startWidth, progress1) - integrateTime(startWidth, progress0);
  }

  /**
   * Estimate the integrated time from zero to the given progress.
   *
   * @param startWidth The overall width used for scaling.
   * @param progress   The referenced progress value.
   * @return The approximate integrated time up to the provided progress.
   */
  public long integrateTime(long startWidth, long progress) {
    // Assumes setPoints ran, so there is one length per adjacent pair of points.
    int l = segmentLengths.size();
    double sum = 0;
    for (int i = 0; i < l; i++) {
      sum += segmentLengths.get(i);
    }
    // Total time spanned by all segments
    long total = 0;
    for (int i = 0; i < l; i++) {
      double length = segmentLengths.get(i);
      float xPos = points.get(i).x;
      float xNeg = points.get(i + 1).x;
      // Each term reduces to startWidth * w / sum. It is truncated to long at every step.
      total = (long) (startWidth * (length / sum) * (1.0 / (length / (xNeg - xPos))) + total);
    }

    // Then each segment along its own domain
    long accum = 0;
    long t = 0;
    int l2 = points.size();
    for (int i = 0; i < (l2 - 1); i++) {
      PointF start = points.get(i);
      PointF end = points.get(i + 1);
      // Control points sit at the x midpoint with the endpoint heights, the same as in setPoints,
      // so each piece starts and ends flat.
      PointF p1 = new PointF((start.x + end.x) / 2, start.y);
      PointF p2 = new PointF((start.x + end.x) / 2, end.y);
      double w = end.x - start.x;

      double length = segmentLengths.get(i);
      double accumSegChange = startWidth * (length / sum);
      long incr = (long) (accumSegChange * (1.0 / (length / w)));
      // If progress is not exceeded by the whole segment, take all of it
      if ((accum + accumSegChange) <= progress) {
        accum += accumSegChange;
        t += incr;
      } else {
        // Else this segment's accumulation will exceed the progress
        // - so step through it to get the partial value for t
        long precisionLimit = progress - accum;
        // End of this segment on the t scale, used to keep steps inside the segment.
        double q = end.x * total;
        // The first step is 1% of the segment's time. It is halved on each overshoot. Stepping
        // stops when the step reaches 0 or the remainder is within MS_TO_MICROS (1000).
        long unitIncr = (long) (incr * 1.0 / 100);
        while ((unitIncr > 0) && (precisionLimit > MS_TO_MICROS)) {
          long next = t + unitIncr;
          // Map both step ends to curve parameters within this segment
          PointF p0 = cubicPoint(
              (float) ((t * 1.0 / total - start.x) * 1.0 / w),
              start, p1, p2, end);
          double tNext = (next * 1.0 / total - start.x) * 1.0 / w;

          // If the step goes past the end of the segment - then reduce the step
          if (next > q) {
            unitIncr /= 2.0;
            continue;
          }

          PointF p3 = cubicPoint((float) tNext, start, p1, p2, end);

          // Integrate over this step, scaled by its share of the segment
          double nextAccum = accum + unitIncr
              / (1.0 / ((double) integrateSegment(start.y, end.y, p0, p3) / (p3.x - p0.x)));
          if (nextAccum > progress) {
            // Step overshoots the progress - halve it and retry
            unitIncr = (long) (unitIncr / 2.0);
            continue;
          }
          accum = (long) nextAccum;
          precisionLimit = progress - accum;
          t = next;
        }
        // The target falls inside this segment, so later segments are never visited.
        break;
      }
    }
    return t;
  }

  /**
   * Estimate the integrated time for the given target by walking the segments. Targets below
   * zero or beyond startWidth are extended linearly using the slope at the first or last point.
   */
  public long invertTime(long startWidth, long tToTarget) {
    // Negative targets are extended linearly using the mapped slope at the first point.
    if (tToTarget < 0) {
      float sum = mapHalfSegment(points.get(0).y);
      return (long) (tToTarget * 1.0 / sum);
    }
    long t = 0;
    long accum = 0;
    int l2 = points.size();
    for (int i = 0; i < (l2 - 1); i++) {
      PointF start = points.get(i);
      PointF end = points.get(i + 1);
      PointF p1 = new PointF((start.x + end.x) / 2, start.y);
      PointF p2 = new PointF((start.x + end.x) / 2, end.y);
      double w = end.x - start.x;

      // Determine the span that this segment covers
      long dt = (long) (startWidth * w);

      if ((t + dt) <= tToTarget) {
        t += dt;
        accum += (dt / (1.0 / (segmentLengths.get(i) / w)));
      } else {
        // Then step through this segment until the target is reached
        long precisionLimit = tToTarget - t;
        // Same stepping as integrateTime: 1% steps, halved when they would pass the target.
        long unitIncr = (long) (dt * 1.0 / 100);
        while ((unitIncr > 0) && (precisionLimit > MS_TO_MICROS)) {
          if ((t + unitIncr) > tToTarget) {
            unitIncr /= 2.0;
            continue;
          }
          // Map both step ends to curve parameters within this segment
          PointF p0 = cubicPoint((float) (((t * 1.0) / startWidth - start.x)
                  * 1.0 / (end.x - start.x)), start, p1, p2,
              end);
          PointF p3 = cubicPoint((float) ((((t + unitIncr) * 1.0) / startWidth
                  - start.x) * 1.0 / (end.x - start.x)), start,
              p1, p2, end);

          // Integrate over this step, scaled by its share of the segment
          double incrT = unitIncr
              / (1.0 / ((double) integrateSegment(start.y, end.y, p0, p3) / (p3.x - p0.x)));
          accum += incrT;
          t += unitIncr;
          // After each step, check to see if t is within precision
          precisionLimit = tToTarget - t;
        }
        break;
      }
    }
    // Targets past startWidth add a linear tail using the mapped slope at the last point.
    if (tToTarget > startWidth) {
      // Then add a tail using the slope at the last point.
      float sum = mapHalfSegment(points.get(l2 - 1).y);
      accum += (tToTarget - startWidth) * 1.0 / sum;
    }
    return accum;
  }

  /**
   * mapHalfSegment is nondecreasing, so the lower input pairs with the lower output and argument
   * order does not matter.
   */
  public final float weightedDerivative(float v0, float v1, float v) {
    float y0 = mapHalfSegment(v0);
    float y1 = mapHalfSegment(v1);
    float yLow = Math.min(y0, y1);
    float yHigh = Math.max(y0, y1);
    float xLow = Math.min(v0, v1);
    float xHigh = Math.max(v0, v1);
    // When both ends coincide, the fraction is fixed at 1, which returns yHigh and avoids dividing
    // by a zero width.
    return MathUtils.denormalize(MathUtils.FloatCompare.isClose(xLow, xHigh)
        ? 1.0f : MathUtils.inverseLerp(v, xLow, xHigh), yLow, yHigh);
  }

  /**
   * Set the control points and precompute the sampled segments and their lengths.
   */
  public void setPoints(List<PointF> traversalPoints) {
    // Compute the intermediate point positions
    System.currentTimeMillis();
    points.clear();
    // Only the list is copied; the PointF objects are shared with the caller.
    points.addAll(traversalPoints);

    segments.clear();
    for (int i = 0; i < (points.size() - 1); i++) {
      List<PointF> subPoints = new LinkedList<PointF>();
      subPoints.add(points.get(i));
      PointF p0 = points.get(i);
      PointF p3 = points.get(i + 1);
      PointF p1 = new PointF(androidx.appcompat.view.a_2.addDividedDiff(p3.x, p0.x, 2.0F, p0.x), p0.y);
      PointF p2 = new PointF(androidx.appcompat.view.a_2.addDividedDiff(p3.x, p0.x, 2.0F, p0.x), p3.y);
      // Builds 99 interior samples plus both ends, giving 101 points and 100 pieces per segment.
      for (int p = 1; p < 100; p++) {
        subPoints.add(cubicPoint(p * 1.0f / 100, p0, p1, p2, p3));
      }
      subPoints.add(p3);
      segments.add(subPoints);
    }

    // Must run after segments are built. Entry i sums the trapezoid times of segment i's pieces.
    segmentLengths.clear();
    for (int i = 0, l = segments.size(); i < l; i++) {
      float sum = 0;
      PointF r0 = points.get(i);
      PointF r1 = points.get(i + 1);
      List<PointF> subPoints = segments.get(i);
      for (int p = 0; p < (subPoints.size() - 1); p++) {
        PointF p0 = subPoints.get(p);
        PointF p1 = subPoints.get(p + 1);
        float sumSub = integrateSegment(r0.y, r1.y, p0, p1);
        sum += sumSub;
      }
      segmentLengths.add(sum);
    }

  }
}
