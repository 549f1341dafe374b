/*
 * Maps an animation progress value through a cubic Bezier easing curve whose end points are fixed
 * at (0,0) and (1,1), or at (0,1) and (1,0) when mirrored. The constructor samples the curve at
 * 1000 evenly spaced parameters into xSamples and ySamples. solveY binary-searches the x samples
 * for the input and averages the two neighbouring y samples, and interpolate, evaluate and ease
 * all return that value.
 */
package anim.view;

import android.graphics.PointF;

public class BezierEasing implements keyframe.Easing.Interpolator {

    /**
     * Laid out as x0,y0,x1,y1,x2,y2,x3,y3; the constructor copies the caller's two points into
     * indices 2 to 5 and sets the fixed end points around them.
     */
    public float[] controlPoints = null;
    public float[] xSamples = null;
    public float[] ySamples = null;
    public boolean mirrored = false;

    public BezierEasing(float p0x, float p0y, float p1x, float p1y) {
        this(p0x, p0y, p1x, p1y, false);
    }

    @Override
    public float interpolate(float t) {
        return solveY(t);
    }

    public float evaluate(float t) {
        return solveY(t);
    }

    public float ease(float t) {
        return solveY(t);
    }

    public BezierEasing(float p0x, float p0y, float p1x, float p1y, boolean mirrored) {
        this.mirrored = mirrored;
        xSamples = new float[1000];
        ySamples = new float[1000];

        float[] points = new float[]{p0x, p0y, p1x, p1y};
        controlPoints = new float[8];
        System.arraycopy(points, 0, controlPoints, 2, 4);

        if (mirrored) {
            controlPoints[0] = 0;
            controlPoints[1] = 1;

            controlPoints[controlPoints.length - 2] = 1;
            controlPoints[controlPoints.length - 1] = 0;
        } else {
            controlPoints[0] = 0;
            controlPoints[1] = 0;

            controlPoints[controlPoints.length - 2] = 1;
            controlPoints[controlPoints.length - 1] = 1;
        }

        // The parameter runs from 0.000 to 0.999 in steps of 0.001, so sample i holds B(i/1000).
        // When both control x values lie in [0,1], x never decreases as i grows, which the binary
        // search in solveY relies on.
        for (int i = 0; i < 1000; i++) {
            float t = (float) i / 1000;
            PointF cubic = null;
            // cubic algorithm
            if (controlPoints != null && controlPoints.length >= 8) {
                double oneMinusT = 1 - t;
                float bx = (float) (Math.pow(oneMinusT, 3) * controlPoints[0]
                        + Math.pow(oneMinusT, 2) * (controlPoints[2] * 3) * t
                        + Math.pow(t, 2) * (controlPoints[4] * 3 * (1 - t))
                        + Math.pow(t, 3) * controlPoints[6]);
                float by = (float) (Math.pow(oneMinusT, 3) * controlPoints[1]
                        + Math.pow(oneMinusT, 2) * (controlPoints[3] * 3) * t
                        + Math.pow(t, 2) * (controlPoints[5] * 3 * (1 - t))
                        + Math.pow(t, 3) * controlPoints[7]);
                cubic = new PointF(bx, by);
            }

            if (cubic != null) {
                xSamples[i] = cubic.x;
                ySamples[i] = cubic.y;
            } else {
                break;
            }
        }
    }

    public float solveY(float t) {
        if (t == 0) return ySamples[0];
        // Returns the curve end value, which is not among the samples.
        if (t == 1) return controlPoints[controlPoints.length - 1];
        // high starts one past the last sample. If t exceeds every x sample, the loop ends with
        // low 999 and high 1000, and the clamp below makes both reads use sample 999.
        int high = xSamples.length;
        int low = 0;

        // binary search for the samples around t
        while (high - low > 1) {
            int mid = (high + low) / 2;
            if (t < xSamples[mid]) {
                high = mid;
            } else if (t > xSamples[mid]) {
                low = mid;
            } else {
                high = mid;
                low = high;
                break;
            }
        }

        // Between samples the result is the midpoint of the two y values: xSamples[499] < t <
        // xSamples[500] gives (ySamples[499] + ySamples[500]) / 2. An exact match sets low equal
        // to high, so that single sample is returned.
        return (ySamples[Math.min(low, ySamples.length - 1)] +
                ySamples[Math.min(high, ySamples.length - 1)]) / 2;
    }
}
