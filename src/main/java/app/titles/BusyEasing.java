/*
 * Builds each curve from one easeIn function. Out mirrors it as 1 - easeIn(1 - t), and InOut runs
 * it at double speed on each half, so every direction starts at 0 and ends at 1.
 */
package app.titles;

import keyframe.Easing;

/**
 * A classic easing curve picked by direction (In, Out, InOut) and family (Quad .. Expo).
 */
public final class BusyEasing implements Easing.Interpolator {
    public static final int In = 0;
    public static final int Out = 1;
    public static final int InOut = 2;

    /**
     * Quad to Quint equal their power, because the default branch of easeIn uses family as the
     * exponent: Cubic at 0.5 gives 0.125.
     */
    public static final int Quad = 2;
    public static final int Cubic = 3;
    public static final int Quart = 4;
    public static final int Quint = 5;
    public static final int Sine = 10;
    public static final int Expo = 11;
    public static final int Circ = 12;

    public final int direction;
    public final int family;

    public BusyEasing(int direction, int family) {
        this.direction = direction;
        this.family = family;
    }

    @Override
    public float interpolate(float t) {
        // Any direction other than In or Out gives InOut.
        switch (direction) {
            case In:
                return easeIn(t);
            case Out:
                return 1f - easeIn(1f - t);
            default:
                // For Quad, t = 0.25 gives easeIn(0.5) / 2 = 0.125, and t = 0.75 gives 1 - 0.125 =
                // 0.875.
                return t < 0.5f ? easeIn(t * 2f) / 2f : 1f - easeIn((1f - t) * 2f) / 2f;
        }
    }

    private float easeIn(float t) {
        switch (family) {
            case Sine:
                return 1f - (float) Math.cos(t * Math.PI / 2.0);
            case Expo:
                // t = 0 returns exactly 0, because 2^-10 is not zero.
                return t <= 0f ? 0f : (float) Math.pow(2, 10 * (t - 1));
            case Circ:
                return 1f - (float) Math.sqrt(1f - t * t);
            default:
                return (float) Math.pow(t, family);
        }
    }
}
