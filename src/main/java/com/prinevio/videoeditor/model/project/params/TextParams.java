/*
 * Holds the style of a text item and works out its value at a playback time. getTPAtGlbTime copies
 * the item's own params into a TextParams the caller owns. When the item has keyframes,
 * interpolate then overwrites the animatable fields by blending the keyframe snapshots on either
 * side of that time. The fields fall into two groups: fourteen animatable ones that copyKFProp
 * copies and interpolate blends, and content, typeface and alignment, which copyNotKFProp copies
 * and nothing blends. isAnyKfPropDiff and isSameTypeface compare these two groups separately.
 */
package com.prinevio.videoeditor.model.project.params;

import android.text.Layout;
import android.text.TextUtils;

import com.prinevio.videoeditor.model.project.feature.HasText;

import app.feature.TimelineEditor;

import math.MathUtils;

import serialization.FieldKey;

import java.util.Objects;

public class TextParams {
    /**
     * Text to draw. Every copy path turns a null source content into an empty string, so a copy
     * never holds null here.
     */
    @FieldKey("dh")
    public String content = "";
    /**
     * Packed ARGB int, opaque white by default. interpolateColor blends it channel by channel,
     * alpha included.
     */
    @FieldKey("di")
    public int color = 0xFFFFFFFF;
    @FieldKey("dj")
    public float opacity = 1.0f;
    /**
     * Chooses which field identifies the font: typefaceImportLocalPath when true, otherwise
     * typefaceId. isSameTypeface reads the same choice.
     */
    @FieldKey("dk")
    public boolean typefaceImportFromLocal;
    @FieldKey("dl")
    public String typefaceId = "";
    @FieldKey("dm")
    public String typefaceImportLocalPath;
    /**
     * Not animatable: interpolate never changes it, so a keyframed item keeps the alignment of its
     * base params.
     */
    @FieldKey("dn")
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    @FieldKey("do")
    public float lineSpacingAdd = 0;
    @FieldKey("dp")
    public float letterSpacing = 0;

    @FieldKey("dq")
    public int outlineColor = 0;
    @FieldKey("dr")
    public float outlineOpacity = 1.f;
    @FieldKey("ds")
    public float outlineWidth = 0f;
    @FieldKey("dt")
    public int shadowColor = 0;
    @FieldKey("du")
    public float shadowOpacity = 1.f;
    @FieldKey("dv")
    public float shadowRadius = 0f;
    @FieldKey("dw")
    public float shadowDegrees = 0f;
    @FieldKey("dx")
    public float shadowBlur = 0f;
    @FieldKey("dy")
    public int bgColor = 0;
    @FieldKey("dz")
    public float bgOpacity = 1.f;


    public TextParams() {
    }

    /**
     * Fills tp with the text params of item v at global time glbTime. It first maps glbTime into
     * the item's source time, because keyframe keys are source times.
     */
    public static void getTPAtGlbTime(TextParams tp, TimelineItemBase v, long glbTime) {
        var srcTime = TimelineEditor.glbTimeToSrcTime(v, glbTime);
        // Copying first gives tp the non-animatable fields (content, typeface, alignment) from the
        // item itself, since interpolate only writes the animatable ones. The cast throws
        // ClassCastException if v does not implement HasText.
        tp.copyValue(((HasText) v).getTextParams());
        if (TimelineEditor.hasKeyFrameInSrcRange(v)) {
            var prev = TimelineEditor.findPrevKeyFrame(v, srcTime);
            var next = TimelineEditor.findNextKeyFrame(v, srcTime);

            // A missing neighbour falls back to the clip's srcStartTime or srcEndTime with null
            // params, and interpolate then copies the side that exists. For example, a time after
            // the last keyframe takes that keyframe's values unchanged.
            if (prev != null || next != null) {
                var prevTv = prev == null ? null : prev.getValue();
                var prevTime = prev == null ? v.srcStartTime : prev.getKey();
                var nextTv = next == null ? null : next.getValue();
                var nextTime = next == null ? v.srcEndTime : next.getKey();
                TextParams.interpolate(tp
                        , prevTv == null ? null : ((HasText) prevTv).getTextParams(), prevTime
                        , nextTv == null ? null : ((HasText) nextTv).getTextParams(), nextTime
                        , srcTime);
            }
        }
    }

    /**
     * Writes only the fourteen animatable fields of target; all its other fields keep their
     * values. The three early returns handle a missing side or a zero-length span by copying one
     * side whole, and only two distinct times reach the blend.
     */
    public static void interpolate(TextParams target,
                                   TextParams from, long fMicros,
                                   TextParams to, long tMicros,
                                   long targetMicros) {
        if (from == null && to == null)
            throw new IllegalArgumentException("from->null && to->null");

        if (from == null) {
            target.copyKFProp(to);
            return;
        }
        if (to == null) {
            target.copyKFProp(from);
            return;
        }

        // With equal times the span has zero length, so no ratio can be formed; from wins.
        if (fMicros == tMicros) {
            target.copyKFProp(from);
            return;
        }

        // One ratio, computed by MathUtils.progress from the three times, drives every field, so
        // all properties move in step between the two keyframes.
        var ratio = MathUtils.progress(targetMicros, fMicros, tMicros);
        target.color = interpolateColor(from.color, to.color, ratio);
        target.opacity = MathUtils.lerp(from.opacity, to.opacity, ratio);

        target.outlineColor = interpolateColor(from.outlineColor, to.outlineColor, ratio);
        target.outlineOpacity = MathUtils.lerp(from.outlineOpacity, to.outlineOpacity, ratio);
        target.outlineWidth = MathUtils.lerp(from.outlineWidth, to.outlineWidth, ratio);

        target.shadowColor = interpolateColor(from.shadowColor, to.shadowColor, ratio);
        target.shadowOpacity = MathUtils.lerp(from.shadowOpacity, to.shadowOpacity, ratio);
        target.shadowRadius = MathUtils.lerp(from.shadowRadius, to.shadowRadius, ratio);
        target.shadowDegrees = MathUtils.lerp(from.shadowDegrees, to.shadowDegrees, ratio);
        target.shadowBlur = MathUtils.lerp(from.shadowBlur, to.shadowBlur, ratio);

        target.bgColor = interpolateColor(from.bgColor, to.bgColor, ratio);
        target.bgOpacity = MathUtils.lerp(from.bgOpacity, to.bgOpacity, ratio);

        target.letterSpacing = MathUtils.lerp(from.letterSpacing, to.letterSpacing, ratio);
        target.lineSpacingAdd = MathUtils.lerp(from.lineSpacingAdd, to.lineSpacingAdd, ratio);
    }

    /**
     * Blends each 8-bit channel on its own and packs the results back into ARGB order. For
     * example, from 0x80FF0000 splits into alpha 128, red 255, green 0, blue 0 before each channel
     * is blended with the matching channel of to.
     */
    public static int interpolateColor(int from, int to, float v) {
        // The unsigned shift >>> matters for alpha. 0x80FF0000 masked by 0xff000000 is negative as
        // an int, and >>>24 yields 128, where >> would yield -128.
        var alpha = MathUtils.lerpInt((from & 0xff000000) >>> 24, (to & 0xff000000) >>> 24, v);
        var red = MathUtils.lerpInt((from & 0x00ff0000) >>> 16, (to & 0x00ff0000) >>> 16, v);
        var green = MathUtils.lerpInt((from & 0x0000ff00) >>> 8, (to & 0x0000ff00) >>> 8, v);
        var blue = MathUtils.lerpInt(from & 0x000000ff, to & 0x000000ff, v);
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * True when any animatable field differs according to MathUtils.Compare.isEqual. Content,
     * typeface and alignment are ignored, so two params with different text but equal styling
     * count as the same.
     */
    public static boolean isAnyKfPropDiff(TextParams l, TextParams r) {
        return !MathUtils.Compare.isEqual(l.color, r.color)
                || !MathUtils.Compare.isEqual(l.opacity, r.opacity)

                || !MathUtils.Compare.isEqual(l.outlineColor, r.outlineColor)
                || !MathUtils.Compare.isEqual(l.outlineWidth, r.outlineWidth)
                || !MathUtils.Compare.isEqual(l.outlineOpacity, r.outlineOpacity)
                || !MathUtils.Compare.isEqual(l.outlineWidth, r.outlineWidth)

                || !MathUtils.Compare.isEqual(l.shadowColor, r.shadowColor)
                || !MathUtils.Compare.isEqual(l.shadowOpacity, r.shadowOpacity)
                || !MathUtils.Compare.isEqual(l.shadowRadius, r.shadowRadius)
                || !MathUtils.Compare.isEqual(l.shadowDegrees, r.shadowDegrees)
                || !MathUtils.Compare.isEqual(l.shadowBlur, r.shadowBlur)

                || !MathUtils.Compare.isEqual(l.bgColor, r.bgColor)
                || !MathUtils.Compare.isEqual(l.bgOpacity, r.bgOpacity)

                || !MathUtils.Compare.isEqual(l.letterSpacing, r.letterSpacing)
                || !MathUtils.Compare.isEqual(l.lineSpacingAdd, r.lineSpacingAdd);
    }

    /**
     * Fonts match only if both sides use the same source kind. Local fonts compare by path, using
     * TextUtils.equals, which accepts null. Others compare by typefaceId.
     */
    public static boolean isSameTypeface(TextParams l, TextParams r) {
        if (l.typefaceImportFromLocal != r.typefaceImportFromLocal)
            return false;
        if (l.typefaceImportFromLocal) {
            return TextUtils.equals(l.typefaceImportLocalPath, r.typefaceImportLocalPath);
        } else {
            return Objects.equals(l.typefaceId, r.typefaceId);
        }
    }

    /**
     * Copies exactly the fourteen fields that interpolate writes, so the early returns of
     * interpolate leave target in the same state as a full blend would.
     */
    public void copyKFProp(TextParams r) {
        this.color = r.color;
        this.opacity = r.opacity;
        this.outlineColor = r.outlineColor;
        this.outlineOpacity = r.outlineOpacity;
        this.outlineWidth = r.outlineWidth;
        this.shadowColor = r.shadowColor;
        this.shadowOpacity = r.shadowOpacity;
        this.shadowRadius = r.shadowRadius;
        this.shadowDegrees = r.shadowDegrees;
        this.shadowBlur = r.shadowBlur;
        this.bgColor = r.bgColor;
        this.bgOpacity = r.bgOpacity;
        this.letterSpacing = r.letterSpacing;
        this.lineSpacingAdd = r.lineSpacingAdd;
    }

    /**
     * The other half of copyKFProp; together the two copy every field that copyValue copies.
     */
    public void copyNotKFProp(TextParams r) {
        this.content = r.content == null ? "" : r.content;
        this.typefaceImportFromLocal = r.typefaceImportFromLocal;
        this.typefaceId = r.typefaceId;
        this.typefaceImportLocalPath = r.typefaceImportLocalPath;
        this.alignment = r.alignment;
    }

    /**
     * Full field-by-field copy into an existing instance, so callers can reuse one TextParams for
     * each frame.
     */
    public void copyValue(TextParams r) {
        this.content = r.content == null ? "" : r.content;
        this.color = r.color;
        this.opacity = r.opacity;
        this.typefaceImportFromLocal = r.typefaceImportFromLocal;
        this.typefaceId = r.typefaceId;
        this.typefaceImportLocalPath = r.typefaceImportLocalPath;
        this.alignment = r.alignment;
        this.lineSpacingAdd = r.lineSpacingAdd;
        this.letterSpacing = r.letterSpacing;

        this.outlineColor = r.outlineColor;
        this.outlineOpacity = r.outlineOpacity;
        this.outlineWidth = r.outlineWidth;
        this.shadowColor = r.shadowColor;
        this.shadowOpacity = r.shadowOpacity;
        this.shadowRadius = r.shadowRadius;
        this.shadowDegrees = r.shadowDegrees;
        this.shadowBlur = r.shadowBlur;
        this.bgColor = r.bgColor;
        this.bgOpacity = r.bgOpacity;
    }

    /**
     * Copy constructor with the same field set and null-content rule as copyValue.
     */
    public TextParams(TextParams r) {
        this.content = r.content == null ? "" : r.content;
        this.color = r.color;
        this.opacity = r.opacity;
        this.typefaceImportFromLocal = r.typefaceImportFromLocal;
        this.typefaceId = r.typefaceId;
        this.typefaceImportLocalPath = r.typefaceImportLocalPath;
        this.alignment = r.alignment;
        this.lineSpacingAdd = r.lineSpacingAdd;
        this.letterSpacing = r.letterSpacing;

        this.outlineColor = r.outlineColor;
        this.outlineOpacity = r.outlineOpacity;
        this.outlineWidth = r.outlineWidth;
        this.shadowColor = r.shadowColor;
        this.shadowOpacity = r.shadowOpacity;
        this.shadowRadius = r.shadowRadius;
        this.shadowDegrees = r.shadowDegrees;
        this.shadowBlur = r.shadowBlur;
        this.bgColor = r.bgColor;
        this.bgOpacity = r.bgOpacity;
    }
}
