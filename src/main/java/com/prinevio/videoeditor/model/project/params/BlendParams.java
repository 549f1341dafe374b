/*
 * Holds a blend mode id and an opacity, and works out their value for an item at a timeline time.
 * getBPAtGlbTime starts from the item's own BlendParams. When keyframes lie around that time, it
 * replaces the opacity through interpolate. blendId is never interpolated and always comes from
 * the item. copyNotKFProp, isAnyKfPropDiff and interpolate split the fields the same way: opacity
 * is the keyframed value and blendId is the fixed one.
 */
package com.prinevio.videoeditor.model.project.params;

import com.prinevio.videoeditor.model.project.feature.CanBlend;

import serialization.FieldKey;

import util.StringUtils;

import blend.BlendMode;

import java.util.Arrays;
import java.util.Map;

import math.MathUtils;

import app.feature.TimelineEditor;

/**
 * Blend mode parameters
 */
public final class BlendParams {

    /**
     * The id of blend，See {@link BlendMode}
     */
    @FieldKey("cq")
    public String blendId;

    /**
     * opacity
     */
    @FieldKey("cr")
    public float opacity;

    /**
     * A new instance starts at the NORMAL blend mode with full opacity 1.
     */
    public BlendParams() {
        blendId = BlendMode.NORMAL.id;
        opacity = 1;
    }

    /**
     * item must implement CanBlend, and so must each keyframe item that is found, or the casts
     * throw ClassCastException. If only one neighbouring keyframe exists, the missing side uses
     * item.srcStartTime or item.srcEndTime as its time and null as its params. interpolate then
     * takes the opacity of the side that exists.
     */
    public static void getBPAtGlbTime(BlendParams bp, TimelineItemBase item, long glbTime) {
        final long srcTimeUs = TimelineEditor.glbTimeToSrcTime(item, glbTime);
        bp.copyValue(((CanBlend) item).getBlendParams());
        if (TimelineEditor.hasKeyFrameInSrcRange(item)) {
            final Map.Entry<Long, TimelineItemBase> fromEntry = TimelineEditor.findPrevKeyFrame(item, srcTimeUs);
            final Map.Entry<Long, TimelineItemBase> toEntry = TimelineEditor.findNextKeyFrame(item, srcTimeUs);
            if (fromEntry != null || toEntry != null) {
                final TimelineItemBase fromKF = fromEntry == null ? null : fromEntry.getValue();
                final long from = fromEntry == null ? item.srcStartTime : fromEntry.getKey();
                final TimelineItemBase toKF = toEntry == null ? null : toEntry.getValue();
                final long to = toEntry == null ? item.srcEndTime : toEntry.getKey();
                BlendParams.interpolate(bp, fromKF == null ? null : ((CanBlend) fromKF).getBlendParams(), from,
                        toKF == null ? null : ((CanBlend) toKF).getBlendParams(), to, srcTimeUs);
            }
        }
    }

    public static void interpolate(
            BlendParams _out, BlendParams from, long tFrom, BlendParams to, long tTo, long t
    ) {
        // getBPAtGlbTime calls this only when at least one neighbouring entry was found, so that
        // caller reaches this branch only if an entry holds a null value.
        if (from == null && to == null) {
            throw new IllegalArgumentException("from->null && to->null");
        } else if (from == null) {
            _out.opacity = to.opacity;
        } else if (to == null) {
            _out.opacity = from.opacity;
        } else if (tFrom == tTo) {
            _out.opacity = from.opacity;
        } else {
            final float tt = MathUtils.timeRatio(t, tFrom, tTo);
            _out.opacity = MathUtils.lerp(from.opacity, to.opacity, tt);
        }
    }

    public static boolean isAnyKfPropDiff(BlendParams kf1, BlendParams kf2) {
        // Compares through MathUtils.DoubleCompare rather than exactly; equals compares opacity
        // exactly with Float.compare.
        return !MathUtils.DoubleCompare.isEqual(kf1.opacity, kf2.opacity);
    }

    /**
     * Copies only blendId and leaves opacity, the value that keyframes drive, untouched.
     */
    public void copyNotKFProp(BlendParams o) {
        this.blendId = o.blendId;
    }

    public void copyValue(BlendParams o) {
        this.blendId = o.blendId;
        this.opacity = o.opacity;
    }

    public BlendParams(BlendParams o) {
        this.blendId = o.blendId;
        this.opacity = o.opacity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || BlendParams.class != o.getClass()) {
            return false;
        }
        BlendParams that = (BlendParams) o;
        return StringUtils.areEqual(this.blendId, that.blendId) && Float.compare(that.opacity, this.opacity) == 0;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.blendId, this.opacity});
    }

}
