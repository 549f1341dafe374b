package keyframe;

/**
 * One segment of a {@link KeyframeTrack}: between startFrame and endFrame the value runs from
 * startValue to endValue along the segment's easing. Interpolator is the easing curve type the
 * animation views pass in (progress 0..1 in, eased progress out).
 */
public class Easing {

    /** Maps linear progress (0..1) to eased progress. */
    public interface Interpolator {
        float interpolate(float t);

        default float getInterpolation(float t) {
            return interpolate(t);
        }

        default float apply(float t) {
            return interpolate(t);
        }
    }

    /** Computes the segment's value itself from (startValue, endValue, time into it, its length). */
    public interface Curve {
        float value(float startValue, float endValue, float time, float duration);
    }

    /**
     * Computes the eased progress from (startFrame, linear progress, current frame, segment);
     * (frame - startFrame) / (endFrame - startFrame) is the linear progress.
     */
    public interface Evaluator {
        float evaluate(float startFrame, float progress, float frame, Easing segment);
    }

    /** Computes the eased progress from (startFrame, current frame). */
    public interface FrameMapper {
        float map(float startFrame, float frame);
    }

    /** Told the value each time the segment is evaluated. */
    public interface ValueListener {
        void onValue(float value);
    }

    public static final Interpolator LINEAR = t -> t;
    public static final Interpolator SINE_INOUT = t -> (float) (-(Math.cos(Math.PI * t) - 1) / 2);
    public static final Interpolator ELASTIC_INOUT = t -> {
        if (t <= 0f || t >= 1f) return t <= 0f ? 0f : 1f;
        double c5 = (2 * Math.PI) / 4.5;
        return (float) (t < 0.5
                ? -(Math.pow(2, 20 * t - 10) * Math.sin((20 * t - 11.125) * c5)) / 2
                : (Math.pow(2, -20 * t + 10) * Math.sin((20 * t - 11.125) * c5)) / 2 + 1);
    };

    public int startFrame;
    public int endFrame;
    public float startValue;
    public float endValue;
    public Interpolator interpolator;
    public Curve curve;
    public Evaluator evaluator;
    public ValueListener listener;
    public FrameMapper frameMapper;

    public Easing(int startFrame, int endFrame, float startValue, float endValue, Interpolator interpolator) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
    }

    /** Linear progress of frame through this segment, clamped to 0..1. */
    public float progress(float frame) {
        if (endFrame == startFrame) return frame >= endFrame ? 1f : 0f;
        float t = (frame - startFrame) / (endFrame - startFrame);
        return t < 0f ? 0f : (t > 1f ? 1f : t);
    }

    /** The value at frame, which should lie in [startFrame, endFrame]. */
    public float valueAt(float frame) {
        float t = progress(frame);
        float value;
        if (curve != null) {
            value = curve.value(startValue, endValue, Math.max(0f, Math.min(frame, endFrame) - startFrame), endFrame - startFrame);
        } else {
            float eased = t;
            if (evaluator != null) eased = evaluator.evaluate(startFrame, t, frame, this);
            else if (frameMapper != null) eased = frameMapper.map(startFrame, frame);
            else if (interpolator != null) eased = interpolator.interpolate(t);
            value = startValue + (endValue - startValue) * eased;
        }
        if (listener != null) listener.onValue(value);
        return value;
    }
}
