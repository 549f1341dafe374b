package math;

import android.graphics.Rect;
import android.graphics.RectF;

import app.geometry.Size2;
import app.geometry.SizeF2;

import java.util.Random;

/**
 * Small numeric helpers: interpolation between two values, mapping a progress (0..1) onto a
 * range and back, clamping, fitting a size of a given aspect ratio into an area or box, and
 * tolerant comparison of floating point values.
 * Argument order: lerp(from, to, t); the range mappers take the value first
 * (denormalize/progressToRange/fromFraction/mapProgress(t, min, max),
 * normalize/inverseLerp/toFraction(value, min, max)).
 */
public final class MathUtils {
    public static final double EPSILON = 1e-6;

    private MathUtils() {
    }

    // ---- interpolation ----

    public static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }

    public static double lerp(double from, double to, double t) {
        return from + (to - from) * t;
    }

    public static int lerpInt(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }

    /** The long at progress t between from and to. */
    public static long lerpLong(float t, long from, long to) {
        return Math.round(from + (to - from) * (double) t);
    }

    /** Where value lies between from and to, as a fraction (0 at from, 1 at to; 0 when from == to). */
    public static float inverseLerp(float value, float from, float to) {
        return from == to ? 0f : (value - from) / (to - from);
    }

    public static double inverseLerp(double value, double from, double to) {
        return from == to ? 0d : (value - from) / (to - from);
    }

    public static float inverseLerpLong(long value, long from, long to) {
        return from == to ? 0f : (float) ((value - from) / (double) (to - from));
    }

    public static float invLerp(float value, float from, float to) {
        return inverseLerp(value, from, to);
    }

    public static float normalize(float value, float min, float max) {
        return inverseLerp(value, min, max);
    }

    public static double normalize(double value, double min, double max) {
        return inverseLerp(value, min, max);
    }

    public static float toFraction(float value, float min, float max) {
        return inverseLerp(value, min, max);
    }

    public static double toFraction(double value, double min, double max) {
        return inverseLerp(value, min, max);
    }

    public static float toProgress(float value, float min, float max) {
        return inverseLerp(value, min, max);
    }

    public static float scale(float value, float min, float max) {
        return inverseLerp(value, min, max);
    }

    /** The value at progress t of the range min..max. */
    public static float denormalize(float t, float min, float max) {
        return min + (max - min) * t;
    }

    public static double denormalize(double t, double min, double max) {
        return min + (max - min) * t;
    }

    public static float progressToRange(float t, float min, float max) {
        return denormalize(t, min, max);
    }

    public static float mapToRange(float t, float min, float max) {
        return denormalize(t, min, max);
    }

    public static double mapProgress(double t, double min, double max) {
        return denormalize(t, min, max);
    }

    public static float mapProgressInRange(float t, float min, float max) {
        return denormalize(t, min, max);
    }

    public static double scaleFromProgress(double t, double min, double max) {
        return denormalize(t, min, max);
    }

    public static double fromFraction(double t, double min, double max) {
        return denormalize(t, min, max);
    }

    public static long fromFraction(float t, long min, long max) {
        return lerpLong(t, min, max);
    }

    /** Progress of time between from and to (0..1 inside; 0 when from == to). */
    public static float progress(long time, long from, long to) {
        return from == to ? 0f : (float) ((time - from) / (double) (to - from));
    }

    public static float progress(double time, double from, double to) {
        return from == to ? 0f : (float) ((time - from) / (to - from));
    }

    public static float fraction(long time, long from, long to) {
        return progress(time, from, to);
    }

    public static float timeRatio(long time, long from, long to) {
        return progress(time, from, to);
    }

    public static float getInterpRatio(long time, long from, long to) {
        return progress(time, from, to);
    }

    // ---- clamping ----

    public static int clamp(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    public static long clamp(long v, long min, long max) {
        return v < min ? min : (v > max ? max : v);
    }

    public static float clamp(float v, float min, float max) {
        return v < min ? min : (v > max ? max : v);
    }

    public static double clamp(double v, double min, double max) {
        return v < min ? min : (v > max ? max : v);
    }

    public static float clampFloat(float v, float min, float max) {
        return clamp(v, min, max);
    }

    public static int clampInt(int v, int min, int max) {
        return clamp(v, min, max);
    }

    /** Bounds first: v clamped to min..max. */
    public static float constrain(float min, float max, float v) {
        return clamp(v, min, max);
    }

    /** v wrapped into [min, max). */
    public static float wrap(float v, float min, float max) {
        float range = max - min;
        if (range <= 0) return min;
        float r = (v - min) % range;
        if (r < 0) r += range;
        return min + r;
    }

    public static float min(float... values) {
        float m = values[0];
        for (float v : values) m = Math.min(m, v);
        return m;
    }

    public static float max(float... values) {
        float m = values[0];
        for (float v : values) m = Math.max(m, v);
        return m;
    }

    // ---- geometry ----

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    /** Angle in degrees of the point (x, y) seen from (cx, cy). */
    public static float angle(float x, float y, float cx, float cy) {
        return (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
    }

    /** The whole-pixel size of the given aspect ratio (w / h) that covers about area pixels. */
    public static Size2 fitSize(int area, double aspect) {
        int w = Math.max(1, (int) Math.round(Math.sqrt(area * aspect)));
        int h = Math.max(1, (int) Math.round(Math.sqrt(area / aspect)));
        return new Size2(w, h);
    }

    public static Size2 sizeForArea(int area, double aspect) {
        return fitSize(area, aspect);
    }

    /** The size of the given aspect ratio (w / h) whose area is area. */
    public static SizeF2 sizeForArea(float area, double aspect) {
        return new SizeF2((float) Math.sqrt(area * aspect), (float) Math.sqrt(area / aspect));
    }

    public static SizeF2 computeSizeForArea(float area, double aspect) {
        return sizeForArea(area, aspect);
    }

    /** Writes into out[0], out[1] the size of the given aspect ratio whose area is area. */
    public static void sizeForArea(float[] out, float area, double aspect) {
        out[0] = (float) Math.sqrt(area * aspect);
        out[1] = (float) Math.sqrt(area / aspect);
    }

    public static void fitArea(float[] sizeInOut, float area, double aspect) {
        sizeForArea(sizeInOut, area, aspect);
    }

    public static void fitTo(SizeF2 out, float area, double aspect) {
        out.width = (float) Math.sqrt(area * aspect);
        out.height = (float) Math.sqrt(area / aspect);
    }

    /** Fits boxes of an aspect ratio (w / h) centred inside a maxW x maxH box. */
    public static final class AspectRatioFitter {
        private AspectRatioFitter() {
        }

        public static void fit(Rect out, int maxW, int maxH, double aspect) {
            int w = maxW;
            int h = (int) Math.round(maxW / aspect);
            if (h > maxH) {
                h = maxH;
                w = (int) Math.round(maxH * aspect);
            }
            int left = (maxW - w) / 2;
            int top = (maxH - h) / 2;
            out.set(left, top, left + w, top + h);
        }

        public static void fitCenter(Rect out, int maxW, int maxH, double aspect) {
            fit(out, maxW, maxH, aspect);
        }

        public static void fitRect(RectF out, float maxW, float maxH, double aspect) {
            float w = maxW;
            float h = (float) (maxW / aspect);
            if (h > maxH) {
                h = maxH;
                w = (float) (maxH * aspect);
            }
            float left = (maxW - w) / 2f;
            float top = (maxH - h) / 2f;
            out.set(left, top, left + w, top + h);
        }
    }

    // ---- comparison ----

    /** Tolerant comparison of doubles (within {@link #EPSILON}). */
    public static final class DoubleCompare {
        private DoubleCompare() {
        }

        public static boolean isEqual(double a, double b) {
            return Math.abs(a - b) < EPSILON;
        }

        public static boolean isNearlyEqual(double a, double b) {
            return isEqual(a, b);
        }

        public static boolean approxEquals(double a, double b) {
            return isEqual(a, b);
        }

        public static boolean equalsWithin(double a, double b) {
            return isEqual(a, b);
        }

        public static boolean isClose(double a, double b) {
            return isEqual(a, b);
        }

        /** a >= b, allowing for rounding. */
        public static boolean isNotBelow(double a, double b) {
            return a > b || isEqual(a, b);
        }

        /** 0 when equal within tolerance, else -1 or 1. */
        public static int compare(double a, double b) {
            return isEqual(a, b) ? 0 : (a < b ? -1 : 1);
        }
    }

    public static final class DoubleUtils {
        private DoubleUtils() {
        }

        public static boolean isEqual(double a, double b) {
            return DoubleCompare.isEqual(a, b);
        }
    }

    public static final class FloatCompare {
        private FloatCompare() {
        }

        public static boolean isClose(float a, float b) {
            return Math.abs(a - b) < 1e-4f;
        }
    }

    public static final class Floats {
        private Floats() {
        }

        public static boolean nearlyEqual(float a, float b) {
            return Math.abs(a - b) < 1e-4f;
        }
    }

    /** Exact for ints, tolerant for floating point values. */
    public static final class Compare {
        private Compare() {
        }

        public static boolean isEqual(int a, int b) {
            return a == b;
        }

        public static boolean isEqual(double a, double b) {
            return DoubleCompare.isEqual(a, b);
        }
    }

    public static final class RandomSource {
        private static final Random RANDOM = new Random();

        private RandomSource() {
        }

        public static int nextInt() {
            return RANDOM.nextInt();
        }

        /** A random int in [from, to). */
        public static int nextInt(int from, int to) {
            return from + RANDOM.nextInt(to - from);
        }
    }
}
