/*
 * Holds eleven float colour adjustments of a timeline item, each reachable by a string id through
 * getV and setV. Static helpers turn slider progress 0..100 into values and back, list the ids
 * whose values differ, and blend two keyframes' values. getAPAtGlbTime ties these together: it
 * reads an item's base values, then interpolates between the keyframes around a global time. The
 * id constants, the fields, and the switches in getV, setV, getDefV, progress2AdjustV and
 * adjustV2Progress must stay in step. So must copyValue, equals, hashCode, interpolate,
 * getDiffVAdjustIdList and isAnyKfPropDiff, which each list all eleven fields.
 */
package com.prinevio.videoeditor.model.project.params;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.view.a_2;

import math.MathUtils;

import com.prinevio.videoeditor.model.project.feature.CanAdjust;

import serialization.FieldKey;

import app.feature.TimelineEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AdjustParams {

    /**
     * Each id from here to blur names one field and is the case label for it in every per-id
     * switch below.
     */
    public static final String ADJUST_BRIGHTNESS = "brightness";
    public static final String ADJUST_CONTRAST = "contrast";
    public static final String ADJUST_SATURATION = "saturation";
    public static final String ADJUST_EXPOSURE = "exposure";
    public static final String ADJUST_HIGHLIGHT = "highlight";
    public static final String ADJUST_SHADOW = "shadow";
    public static final String ADJUST_AMBIANCE = "ambiance";
    public static final String ADJUST_GRAIN = "grain";
    public static final String ADJUST_TEMPERATURE = "temperature";
    public static final String ADJUST_FADE = "fade";
    public static final String ADJUST_BLUR = "blur";
    /**
     * level, lock, copy and delete have no field. getV and setV route them to blur through their
     * default branch, getDefV returns 0 for them, and both progress conversions throw on them.
     */
    public static final String ADJUST_LEVEL = "level";
    public static final String ADJUST_LOCK = "lock";
    public static final String ADJUST_COPY = "copy";
    public static final String ADJUST_DELETE = "delete";
    /**
     * These match the blur case in progress2AdjustV and in getDefV.
     */
    public static final float BLUR_MIN = 0f;
    public static final float BLUR_MAX = 1f;
    public static final float BLUR_DEF = 0f;

    /**
     * Each initializer below equals getDefV for its id, so a new AdjustParams holds every id's
     * default. The serialized keys bt through cd follow VideoClip's bo..bs and precede AnimFEP's
     * ce..ch, so no key repeats among these classes.
     */
    @FieldKey("bt")
    public float brightness = 0f; // 亮度
    @FieldKey("bu")
    public float contrast = 1f; // 对比度
    @FieldKey("bv")
    public float saturation = 1f; // 饱和度
    @FieldKey("bw")
    public float exposure = 0f;
    @FieldKey("bx")
    public float highlight = 0f;
    @FieldKey("by")
    public float shadow = 0f;
    @FieldKey("bz")
    public float ambiance = 0f;
    @FieldKey("ca")
    public float grain = 0f;
    /**
     * This is the only default that is neither 0 nor 1. It lies a third of the way into the
     * 4000..7000 slider range, so adjustV2Progress gives 33 for it rather than 50.
     */
    @FieldKey("cb")
    public float temperature = 5000f;
    @FieldKey("cc")
    public float fade = 0f;
    @FieldKey("cd")
    public float blur = 0f;

    /**
     * If both inputs are null, this throws IllegalArgumentException. If one is null, the other
     * side is copied whole, whatever the times. If the two times are equal, from is copied, so
     * MathUtils.fraction is never asked about a zero-length span.
     */
    public static void interpolate(AdjustParams out, AdjustParams from, long fromTime, AdjustParams to, long toTime, long time) {
        if (from == null && to == null)
            throw new IllegalArgumentException("from->null && to->null");
        if (from == null) {
            out.copyValue(to);
            return;
        }
        if (to == null) {
            out.copyValue(from);
            return;
        }
        if (fromTime == toTime) {
            out.copyValue(from);
            return;
        }
        // One factor is shared by all eleven fields, so they all move together between the two
        // keyframes. Nothing here clamps the factor or the results.
        float factor = MathUtils.fraction(time, fromTime, toTime);
        out.brightness = MathUtils.lerp(from.brightness, to.brightness, factor);
        out.contrast = MathUtils.lerp(from.contrast, to.contrast, factor);
        out.saturation = MathUtils.lerp(from.saturation, to.saturation, factor);
        out.exposure = MathUtils.lerp(from.exposure, to.exposure, factor);
        out.highlight = MathUtils.lerp(from.highlight, to.highlight, factor);
        out.shadow = MathUtils.lerp(from.shadow, to.shadow, factor);
        out.ambiance = MathUtils.lerp(from.ambiance, to.ambiance, factor);
        out.grain = MathUtils.lerp(from.grain, to.grain, factor);
        out.temperature = MathUtils.lerp(from.temperature, to.temperature, factor);
        out.fade = MathUtils.lerp(from.fade, to.fade, factor);
        out.blur = MathUtils.lerp(from.blur, to.blur, factor);
    }

    /**
     * item must implement CanAdjust, and so must each keyframe value, or the casts throw
     * ClassCastException. apOut first gets the item's own values. Those values stand when the
     * source range has no keyframe or none is found on either side.
     */
    public static void getAPAtGlbTime(AdjustParams apOut, TimelineItemBase item, long glbT) {
        long srcTimeT = TimelineEditor.glbTimeToSrcTime(item, glbT);
        apOut.copyValue(((CanAdjust) item).getAdjustParams());

        if (TimelineEditor.hasKeyFrameInSrcRange(item)) {
            Map.Entry<Long, TimelineItemBase> p_kf_entity = TimelineEditor.findPrevKeyFrame(item, srcTimeT);
            Map.Entry<Long, TimelineItemBase> n_kf_entity = TimelineEditor.findNextKeyFrame(item, srcTimeT);
            if (p_kf_entity != null || n_kf_entity != null) {
                TimelineItemBase p_kf = p_kf_entity == null ? null : p_kf_entity.getValue();
                // A missing neighbour takes the clip's source edge as its time and passes null
                // params, so interpolate copies the other keyframe outright. For example, with
                // only a previous keyframe, its values hold until srcEndTime.
                long p_kf_srcTimeT = p_kf_entity == null ? item.srcStartTime : p_kf_entity.getKey();
                TimelineItemBase n_kf = n_kf_entity == null ? null : n_kf_entity.getValue();
                long n_kf_srcTimeT = n_kf_entity == null ? item.srcEndTime : n_kf_entity.getKey();

                interpolate(apOut,
                        p_kf == null ? null : ((CanAdjust) p_kf).getAdjustParams(),
                        p_kf_srcTimeT,
                        n_kf == null ? null : ((CanAdjust) n_kf).getAdjustParams(),
                        n_kf_srcTimeT,
                        srcTimeT);
            }
        }
    }

    /**
     * Uses Float.compare, so only exactly equal values match: 0.0f and -0.0f count as different,
     * while NaN matches NaN. Ids come out in field order, and the list is empty when nothing
     * differs. Null arguments throw NullPointerException.
     */
    public static List<String> getDiffVAdjustIdList(AdjustParams left, AdjustParams right) {
        List<String> efIdList = new ArrayList<>();

        if (Float.compare(left.brightness, right.brightness) != 0) {
            efIdList.add(ADJUST_BRIGHTNESS);
        }
        if (Float.compare(left.contrast, right.contrast) != 0) {
            efIdList.add(ADJUST_CONTRAST);
        }
        if (Float.compare(left.saturation, right.saturation) != 0) {
            efIdList.add(ADJUST_SATURATION);
        }
        if (Float.compare(left.exposure, right.exposure) != 0) {
            efIdList.add(ADJUST_EXPOSURE);
        }
        if (Float.compare(left.highlight, right.highlight) != 0) {
            efIdList.add(ADJUST_HIGHLIGHT);
        }
        if (Float.compare(left.shadow, right.shadow) != 0) {
            efIdList.add(ADJUST_SHADOW);
        }
        if (Float.compare(left.ambiance, right.ambiance) != 0) {
            efIdList.add(ADJUST_AMBIANCE);
        }
        if (Float.compare(left.grain, right.grain) != 0) {
            efIdList.add(ADJUST_GRAIN);
        }
        if (Float.compare(left.temperature, right.temperature) != 0) {
            efIdList.add(ADJUST_TEMPERATURE);
        }
        if (Float.compare(left.fade, right.fade) != 0) {
            efIdList.add(ADJUST_FADE);
        }
        if (Float.compare(left.blur, right.blur) != 0) {
            efIdList.add(ADJUST_BLUR);
        }
        return efIdList;
    }

    /**
     * Unlike getDiffVAdjustIdList, this uses MathUtils' near-equality, so differences within its
     * tolerance count as equal. The result is true when at least one field falls outside that
     * tolerance.
     */
    public static boolean isAnyKfPropDiff(@NonNull AdjustParams out, @NonNull AdjustParams cmp) {
        return !(
                MathUtils.DoubleCompare.isNearlyEqual(out.brightness, cmp.brightness) &&
                        MathUtils.DoubleCompare.isNearlyEqual(out.contrast, cmp.contrast) &&
                        MathUtils.DoubleCompare.isNearlyEqual(out.saturation, cmp.saturation) &&
                        MathUtils.DoubleCompare.isNearlyEqual(out.exposure, cmp.exposure) &&
                        MathUtils.DoubleCompare.isNearlyEqual(out.highlight, cmp.highlight) &&
                        MathUtils.DoubleCompare.isNearlyEqual(out.shadow, cmp.shadow) &&
                        MathUtils.DoubleCompare.isNearlyEqual(out.ambiance, cmp.ambiance) &&
                        MathUtils.DoubleCompare.isNearlyEqual(out.grain, cmp.grain) &&
                        MathUtils.DoubleCompare.isNearlyEqual(out.temperature, cmp.temperature) &&
                        MathUtils.DoubleCompare.isNearlyEqual(out.fade, cmp.fade) &&
                        MathUtils.DoubleCompare.isNearlyEqual(out.blur, cmp.blur));
    }

    /**
     * progress is first divided by 100 as a float, so 50 becomes 0.5f before
     * MathUtils.progressToRange maps it into that id's range, such as 0.7..1.7 for contrast. An id
     * with no case throws RuntimeException, and a null id throws NullPointerException from the
     * String switch.
     */
    public static float progress2AdjustV(String type, int progress) {
        switch (type) {
            case ADJUST_BRIGHTNESS:
                return MathUtils.progressToRange(progress / 100f, -1f, 1f);
            case ADJUST_CONTRAST:
                return MathUtils.progressToRange(progress / 100f, 0.7f, 1.7f);
            case ADJUST_SATURATION:
                return MathUtils.progressToRange(progress / 100f, 0.0f, 2.0f);
            case ADJUST_EXPOSURE:
                return MathUtils.progressToRange(progress / 100f, -0.5f, 0.5f);
            case ADJUST_HIGHLIGHT:
                return MathUtils.progressToRange(progress / 100f, -1f, 1f);
            case ADJUST_SHADOW:
                return MathUtils.progressToRange(progress / 100f, -0.5f, 0.5f);
            case ADJUST_AMBIANCE:
                return MathUtils.progressToRange(progress / 100f, -0.2f, 0.2f);
            case ADJUST_GRAIN:
                return MathUtils.progressToRange(progress / 100f, 0f, 20f);
            case ADJUST_TEMPERATURE:
                return MathUtils.progressToRange(progress / 100f, 4000f, 7000f);
            case ADJUST_FADE:
                return MathUtils.progressToRange(progress / 100f, 0f, 1f);
            case ADJUST_BLUR:
                return MathUtils.progressToRange(progress / 100f, 0f, 1f);
        }
        throw new RuntimeException("???");
    }

    /** v clamped into [min, max], as its place in that range on 0..100, rounded. */
    private static int toProgress(float v, float min, float max) {
        return Math.round(MathUtils.normalize(MathUtils.clamp(v, min, max), min, max) * 100f);
    }

    /**
     * The inverse of progress2AdjustV: clamps into the same per-id ranges, then gives the value's
     * place in its range as 0..100: brightness 0 gives 50, and -1 gives 0.
     */
    public static int adjustV2Progress(String type, float adjustV) {
        // Values outside the range are clamped first, so brightness 3 gives 100. The default
        // contrast of 1 sits 0.3 of the way into 0.7..1.7 and gives 30. An id with no case throws
        // with the id in the message.
        switch (type) {
            case ADJUST_BRIGHTNESS:
                return toProgress(adjustV, -1f, 1f);
            case ADJUST_CONTRAST:
                return toProgress(adjustV, 0.7f, 1.7f);
            case ADJUST_SATURATION:
                return toProgress(adjustV, 0.0f, 2.0f);
            case ADJUST_EXPOSURE:
                return toProgress(adjustV, -0.5f, 0.5f);
            case ADJUST_HIGHLIGHT:
                return toProgress(adjustV, -1f, 1f);
            case ADJUST_SHADOW:
                return toProgress(adjustV, -0.5f, 0.5f);
            case ADJUST_AMBIANCE:
                return toProgress(adjustV, -0.2f, 0.2f);
            case ADJUST_GRAIN:
                return toProgress(adjustV, 0f, 20f);
            case ADJUST_TEMPERATURE:
                return toProgress(adjustV, 4000f, 7000f);
            case ADJUST_FADE:
                return toProgress(adjustV, 0f, 1f);
            case ADJUST_BLUR:
                return toProgress(adjustV, 0f, 1f);
        }
        throw new RuntimeException(a_2.concat("??? ", type));
    }

    /**
     * Returns the same values as the field initializers. An id with no case, such as level, lock,
     * copy or delete, gets 0 rather than an exception, while a null or empty id throws.
     */
    public static float getDefV(String adjustId) {
        if (TextUtils.isEmpty(adjustId))
            throw new RuntimeException("???");

        switch (adjustId) {
            case ADJUST_BRIGHTNESS:
                return 0f;
            case ADJUST_CONTRAST:
                return 1f;
            case ADJUST_SATURATION:
                return 1f;
            case ADJUST_EXPOSURE:
                return 0f;
            case ADJUST_HIGHLIGHT:
                return 0f;
            case ADJUST_SHADOW:
                return 0f;
            case ADJUST_AMBIANCE:
                return 0f;
            case ADJUST_GRAIN:
                return 0f;
            case ADJUST_TEMPERATURE:
                return 5000f;
            case ADJUST_FADE:
                return 0f;
            case ADJUST_BLUR:
                return 0f;
        }
        return 0f;
    }

    public void copyNotKFProp(AdjustParams out) {
    }

    /**
     * The argument is the source, and all eleven of this object's values are overwritten from it.
     */
    public void copyValue(AdjustParams out) {
        this.brightness = out.brightness;
        this.contrast = out.contrast;
        this.saturation = out.saturation;
        this.exposure = out.exposure;
        this.highlight = out.highlight;
        this.shadow = out.shadow;
        this.ambiance = out.ambiance;
        this.grain = out.grain;
        this.temperature = out.temperature;
        this.fade = out.fade;
        this.blur = out.blur;
    }

    /**
     * The getClass check means an instance of a subclass never equals a plain AdjustParams.
     * Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdjustParams params = (AdjustParams) o;
        return (Float.compare(params.brightness, brightness) == 0) &&
                (Float.compare(params.contrast, contrast) == 0) &&
                (Float.compare(params.saturation, saturation) == 0) &&
                (Float.compare(params.exposure, exposure) == 0) &&
                (Float.compare(params.highlight, highlight) == 0) &&
                (Float.compare(params.shadow, shadow) == 0) &&
                (Float.compare(params.ambiance, ambiance) == 0) &&
                (Float.compare(params.grain, grain) == 0) &&
                (Float.compare(params.temperature, temperature) == 0) &&
                (Float.compare(params.fade, fade) == 0) &&
                (Float.compare(params.blur, blur) == 0);
    }

    public AdjustParams() {
    }

    /**
     * The emptiness check throws for null before the String switch would throw
     * NullPointerException.
     */
    public float getV(String type) {
        if (TextUtils.isEmpty(type))
            throw new RuntimeException("???");

        switch (type) {
            case ADJUST_BRIGHTNESS:
                return brightness;
            case ADJUST_CONTRAST:
                return contrast;
            case ADJUST_SATURATION:
                return saturation;
            case ADJUST_EXPOSURE:
                return exposure;
            case ADJUST_HIGHLIGHT:
                return highlight;
            case ADJUST_SHADOW:
                return shadow;
            case ADJUST_AMBIANCE:
                return ambiance;
            case ADJUST_GRAIN:
                return grain;
            case ADJUST_TEMPERATURE:
                return temperature;
            case ADJUST_FADE:
                return fade;
            default:
                // any other id falls back to blur
                return blur;
        }
    }

    /**
     * No range check is made, so values outside the progress ranges are stored as given;
     * adjustV2Progress clamps them later.
     */
    public void setV(String type, float value) {
        if (TextUtils.isEmpty(type))
            throw new RuntimeException("???");

        switch (type) {
            case ADJUST_BRIGHTNESS:
                brightness = value;
                break;
            case ADJUST_CONTRAST:
                contrast = value;
                break;
            case ADJUST_SATURATION:
                saturation = value;
                break;
            case ADJUST_EXPOSURE:
                exposure = value;
                break;
            case ADJUST_HIGHLIGHT:
                highlight = value;
                break;
            case ADJUST_SHADOW:
                shadow = value;
                break;
            case ADJUST_AMBIANCE:
                ambiance = value;
                break;
            case ADJUST_GRAIN:
                grain = value;
                break;
            case ADJUST_TEMPERATURE:
                temperature = value;
                break;
            case ADJUST_FADE:
                fade = value;
                break;
            default:
                // any other id falls back to blur
                blur = value;
                break;
        }
    }

    /**
     * Copies every field from cloneFrom; a null cloneFrom throws NullPointerException.
     */
    public AdjustParams(AdjustParams cloneFrom) {
        copyValue(cloneFrom);
        copyNotKFProp(cloneFrom);
    }

    /**
     * Each float is boxed into a Float, so the hash follows the same NaN and signed-zero rules as
     * the Float.compare checks in equals.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{brightness, contrast, saturation, exposure, highlight, shadow, ambiance, grain, temperature, fade, blur});
    }
}
