package keyframe;

import java.util.ArrayList;
import java.util.List;

/**
 * A value animated over frames: a list of segments (keyframe pairs), each easing from its start
 * value to its end value between its start and end frame. Before the first segment the track
 * holds the first start value, between and after segments the last end value reached.
 * The animation views add segments under many names; they all do the same: the 4-argument forms
 * add a linear segment, the 5-argument forms one that follows the easing given.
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

    // ---- the same segment, added under the names the views use ----

    private KeyframeParam withCurve(int startFrame, int endFrame, float startValue, float endValue, Easing.Curve curve) {
        KeyframeParam param = addKeyframe(startFrame, endFrame, startValue, endValue);
        param.curve = curve;
        return param;
    }

    private KeyframeParam withListener(int startFrame, int endFrame, float startValue, float endValue, Easing.ValueListener listener) {
        KeyframeParam param = addKeyframe(startFrame, endFrame, startValue, endValue);
        param.listener = listener;
        return param;
    }

    public void addSegment(int s, int e, float from, float to) { addKeyframe(s, e, from, to); }
    public void addLinear(int s, int e, float from, float to) { addKeyframe(s, e, from, to); }
    public void add(int s, int e, float from, float to) { addKeyframe(s, e, from, to); }
    public void addRange(int s, int e, float from, float to) { addKeyframe(s, e, from, to); }
    public void addLinearSegment(int s, int e, float from, float to) { addKeyframe(s, e, from, to); }
    public void addLinearKeyframe(int s, int e, float from, float to) { addKeyframe(s, e, from, to); }
    public void addKeyframes(int s, int e, float from, float to) { addKeyframe(s, e, from, to); }
    public void fade(int s, int e, float from, float to) { addKeyframe(s, e, from, to); }

    public void addSegment(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void add(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addRange(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addKeyframes(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addEased(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addEasedSegment(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addEasedKeyframe(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addEasedRange(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addEasing(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addBezier(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addBezierSegment(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addBezierKey(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addBezierKeyframe(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addBezierKeyframes(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addInterpolated(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addInterpolatedSegment(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addInterpolatedRange(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addInterpolator(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addKey(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addMapped(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addMappedSegment(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addSnippet(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addCustom(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addCustomSegment(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addCurveSegment(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addFunctionSegment(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addSegmentWithEasing(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void range(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void rangeWithListener(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void setRange(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void setKeyframe(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void setKeyframeFunction(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void c(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }

    public void addRange(int s, int e, float from, float to, Easing.FrameMapper mapper) {
        addKeyframe(s, e, from, to).frameMapper = mapper;
    }

    public void addCurve(int s, int e, float from, float to, Easing.Curve curve) { withCurve(s, e, from, to, curve); }
    public void addCurve(int s, int e, float from, float to, Easing.Interpolator i) { addKeyframe(s, e, from, to, i); }
    public void addSegment(int s, int e, float from, float to, Easing.ValueListener l) { withListener(s, e, from, to, l); }

    public void addSegment(int s, int e, float from, float to, SegmentListener listener) {
        KeyframeParam param = addKeyframe(s, e, from, to);
        param.listener = value -> listener.onSegment(param.startFrame, param.endFrame, param.startValue, param.endValue);
    }

    public void addEasedSegment(int s, int e, float from, float to, Easing.Evaluator evaluator) {
        addKeyframe(s, e, from, to).evaluator = evaluator;
    }

    public void addObservedSegment(int s, int e, float from, float to, Easing.ValueListener l) { withListener(s, e, from, to, l); }
    public void addSegmentWithCallback(int s, int e, float from, float to, Easing.ValueListener l) { withListener(s, e, from, to, l); }
    public void addWithListener(int s, int e, float from, float to, Easing.ValueListener l) { withListener(s, e, from, to, l); }

    public void addKeyframeWithCallback(int s, int e, float from, float to, SwitchingCallback callback) {
        addKeyframe(s, e, from, to).switchingCallback = callback;
    }

    public float getValue(float frame) { return valueAt(frame); }
    public float getValueAt(float frame) { return valueAt(frame); }
    public float evaluate(float frame) { return valueAt(frame); }
    public float calculate(float frame) { return valueAt(frame); }
    public float e(float frame) { return valueAt(frame); }

    public KeyframeParam segmentAt(int index) { return getKeyframe(index); }
    public KeyframeParam getSegment(int index) { return getKeyframe(index); }
    public KeyframeParam segment(int index) { return getKeyframe(index); }
    public KeyframeParam keyframe(int index) { return getKeyframe(index); }
    public KeyframeParam keyAt(int index) { return getKeyframe(index); }
    public KeyframeParam keyframeAt(int index) { return getKeyframe(index); }
}
