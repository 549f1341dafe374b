package keyframe;

import java.util.ArrayList;
import java.util.List;

/**
 * A value animated over frames: a list of segments (keyframe pairs), each easing from its start
 * value to its end value between its start and end frame. Before the first segment the track
 * holds the first start value, between and after segments the last end value reached.
 * addKeyframe adds a linear segment, or with an interpolator one that follows that easing; the
 * other add methods set the segment's curve, frame mapper, listener, evaluator or callback.
 */
public class KeyframeTrack {

    /** A segment of the track, as the views hold it. */
    public static class KeyframeParam extends Easing {
        public SwitchingCallback switchingCallback;

        public KeyframeParam(int startFrame, int endFrame, float startValue, float endValue, Easing.Interpolator interpolator) {
            super(startFrame, endFrame, startValue, endValue, interpolator);
        }
    }

    /**
     * Asked when the track is evaluated inside the segment it was added with (keyframeParam);
     * newKeyframeParam is the segment after it (or null). Returns true when it changed the track,
     * which is then evaluated again.
     */
    public interface SwitchingCallback {
        boolean switchTo(int switchFrame, KeyframeTrack keyframeTrack, KeyframeParam keyframeParam, KeyframeParam newKeyframeParam);
    }

    /** Told the segment's frames and values each time the track is evaluated inside it. */
    public interface SegmentListener {
        void onSegment(float startFrame, float endFrame, float startValue, float endValue);
    }

    public final List<KeyframeParam> keyframes = new ArrayList<>();

    public KeyframeParam addKeyframe(int startFrame, int endFrame, float startValue, float endValue, Easing.Interpolator interpolator) {
        KeyframeParam param = new KeyframeParam(startFrame, endFrame, startValue, endValue, interpolator);
        keyframes.add(param);
        return param;
    }

    public KeyframeParam addKeyframe(int startFrame, int endFrame, float startValue, float endValue) {
        return addKeyframe(startFrame, endFrame, startValue, endValue, (Easing.Interpolator) null);
    }

    public void removeKeyframe(KeyframeParam param) {
        keyframes.remove(param);
    }

    public void clear() {
        keyframes.clear();
    }

    public int size() {
        return keyframes.size();
    }

    public KeyframeParam getKeyframe(int index) {
        return keyframes.get(index);
    }

    public float valueAt(float frame) {
        if (keyframes.isEmpty()) return 0f;
        KeyframeParam inside = null;
        KeyframeParam before = null;
        KeyframeParam first = null;
        for (KeyframeParam k : keyframes) {
            if (inside == null && frame >= k.startFrame && frame <= k.endFrame) inside = k;
            if (k.endFrame <= frame && (before == null || k.endFrame >= before.endFrame)) before = k;
            if (first == null || k.startFrame < first.startFrame) first = k;
        }
        if (inside != null) {
            if (inside.switchingCallback != null) {
                int index = keyframes.indexOf(inside);
                KeyframeParam next = index + 1 < keyframes.size() ? keyframes.get(index + 1) : null;
                if (inside.switchingCallback.switchTo((int) frame, this, inside, next)) return valueAt(frame);
            }
            return inside.valueAt(frame);
        }
        if (before != null) return before.endValue;
        return first.startValue;
    }

    public void addRange(int s, int e, float from, float to, Easing.FrameMapper mapper) {
        addKeyframe(s, e, from, to).frameMapper = mapper;
    }

    public void addCurve(int s, int e, float from, float to, Easing.Curve curve) {
        addKeyframe(s, e, from, to).curve = curve;
    }

    public void addSegmentWithCallback(int s, int e, float from, float to, Easing.ValueListener listener) {
        addKeyframe(s, e, from, to).listener = listener;
    }

    public void addSegment(int s, int e, float from, float to, SegmentListener listener) {
        KeyframeParam param = addKeyframe(s, e, from, to);
        param.listener = value -> listener.onSegment(param.startFrame, param.endFrame, param.startValue, param.endValue);
    }

    public void addEasedSegment(int s, int e, float from, float to, Easing.Evaluator evaluator) {
        addKeyframe(s, e, from, to).evaluator = evaluator;
    }

    public void addKeyframeWithCallback(int s, int e, float from, float to, SwitchingCallback callback) {
        addKeyframe(s, e, from, to).switchingCallback = callback;
    }
}
