/*
 * Easing curves keyed by a numeric id that is stored and later read back. findById turns a stored
 * id into a curve with a linear fallback. valueWithT clamps t to 0..1 and then applies that
 * curve's formula.
 */
package interpolation;

/**
 * The easing curves a position keyframe can move by. id is what VisibilityParams stores
 * (posInterpolateFuncId); valueWithT gives the eased progress for t in 0..1.
 */
public enum InterpolatorType {
    LINEAR(0),
    QUAD_IN(1),
    QUAD_OUT(2),
    QUAD_IN_OUT(3),
    CUBIC_IN(4),
    CUBIC_OUT(5),
    CUBIC_IN_OUT(6),
    QUART_IN(7),
    QUART_OUT(8),
    QUART_IN_OUT(9),
    SINE_IN(10),
    SINE_OUT(11),
    SINE_IN_OUT(12),
    CIRCULAR_IN(13),
    CIRCULAR_OUT(14),
    CIRCULAR_IN_OUT(15);

    /**
     * The ids are what gets stored, so changing one makes stored values select a different curve.
     */
    public final long id;

    InterpolatorType(long id) {
        this.id = id;
    }

    /** The type with that id, LINEAR for an unknown one. */
    public static InterpolatorType findById(long id) {
        // A linear scan over the sixteen values; an unknown id such as 99 yields LINEAR.
        for (InterpolatorType t : values()) {
            if (t.id == id) return t;
        }
        return LINEAR;
    }

    public double valueWithT(float t) {
        // Clamping first keeps the square roots of the circular curves non-negative: t = 1.2
        // becomes 1, so CIRCULAR_IN returns 1.
        double x = Math.max(0.0, Math.min(1.0, t));
        switch (this) {
            case QUAD_IN: return x * x;
            case QUAD_OUT: return 1 - (1 - x) * (1 - x);
            // Each in-out curve switches halves at 0.5, where both halves give 0.5; QUAD_IN_OUT
            // gives 0.125 at 0.25 and 1 - 0.25/2 = 0.875 at 0.75.
            case QUAD_IN_OUT: return x < 0.5 ? 2 * x * x : 1 - Math.pow(-2 * x + 2, 2) / 2;
            case CUBIC_IN: return x * x * x;
            case CUBIC_OUT: return 1 - Math.pow(1 - x, 3);
            case CUBIC_IN_OUT: return x < 0.5 ? 4 * x * x * x : 1 - Math.pow(-2 * x + 2, 3) / 2;
            case QUART_IN: return x * x * x * x;
            case QUART_OUT: return 1 - Math.pow(1 - x, 4);
            case QUART_IN_OUT: return x < 0.5 ? 8 * Math.pow(x, 4) : 1 - Math.pow(-2 * x + 2, 4) / 2;
            case SINE_IN: return 1 - Math.cos(x * Math.PI / 2);
            case SINE_OUT: return Math.sin(x * Math.PI / 2);
            case SINE_IN_OUT: return -(Math.cos(Math.PI * x) - 1) / 2;
            case CIRCULAR_IN: return 1 - Math.sqrt(1 - x * x);
            case CIRCULAR_OUT: return Math.sqrt(1 - Math.pow(x - 1, 2));
            case CIRCULAR_IN_OUT: return x < 0.5
                    ? (1 - Math.sqrt(1 - Math.pow(2 * x, 2))) / 2
                    : (Math.sqrt(1 - Math.pow(-2 * x + 2, 2)) + 1) / 2;
            // LINEAR returns the clamped t unchanged.
            default: return x;
        }
    }
}
