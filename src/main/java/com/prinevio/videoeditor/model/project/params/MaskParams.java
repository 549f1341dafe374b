/*
 * Holds a mask's id, area, feather size and invert flag, and works out their values for an item at
 * a timeline time. getMPAtGlbTime copies the item's own MaskParams. When keyframes exist, it
 * overwrites the area and feather size through interpolate, while maskId and maskInverse are never
 * interpolated. The area is an owned AreaF that copyValue and interpolate write into in place, so
 * it must not be null. Both constructors create it.
 */
package com.prinevio.videoeditor.model.project.params;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.feature.CanMask;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import serialization.FieldKey;

import util.StringUtils;

import java.util.Map;
import java.util.Objects;

import math.MathUtils;

import app.feature.TimelineEditor;

/**
 * Mask parameters
 */
public final class MaskParams {

    /**
     * mask id
     */
    @FieldKey("cz")
    public String maskId = "";

    /**
     * Holds the mask's position, size and rotation. interpolate blends each of x, y, w, h and r
     * separately.
     */
    @FieldKey("da")
    public AreaF area;

    /**
     * mask feather size
     */
    @FieldKey("db")
    public int maskFeatherSize = 0;

    /**
     * mask invert
     */
    @FieldKey("dc")
    public boolean maskInverse = false;

    /**
     * The item and each keyframe item that is found must implement CanMask. If a neighbouring
     * keyframe is missing, that side uses item.srcStartTime or item.srcEndTime with null params.
     * The keyframe that exists then supplies the area and feather unchanged.
     */
    public static void getMPAtGlbTime(MaskParams mp, TimelineItemBase item, long glbTime) {
        final long srcTimeUs = TimelineEditor.glbTimeToSrcTime(item, glbTime);
        mp.copyValue(((CanMask) item).getMaskParams());
        if (TimelineEditor.hasKeyFrameInSrcRange(item)) {
            final Map.Entry<Long, TimelineItemBase> fromEntry = TimelineEditor.findPrevKeyFrame(item, srcTimeUs);
            final Map.Entry<Long, TimelineItemBase> toEntry = TimelineEditor.findNextKeyFrame(item, srcTimeUs);
            if (fromEntry != null || toEntry != null) {
                final TimelineItemBase fromKF = fromEntry == null ? null : fromEntry.getValue();
                final long from = fromEntry == null ? item.srcStartTime : fromEntry.getKey();
                final TimelineItemBase toKF = toEntry == null ? null : toEntry.getValue();
                final long to = toEntry == null ? item.srcEndTime : toEntry.getKey();
                MaskParams.interpolate(mp, fromKF == null ? null : ((CanMask) fromKF).getMaskParams(), from,
                        toKF == null ? null : ((CanMask) toKF).getMaskParams(), to, srcTimeUs);
            }
        }
    }

    public static void interpolate(
            MaskParams _out, MaskParams from, long tFrom, MaskParams to, long tTo, long t
    ) {
        if (from == null && to == null) {
            throw new IllegalArgumentException("from->null && to->null");
        } else if (from == null) {
            // Copies into _out.area instead of assigning the reference, so _out never shares an
            // AreaF with a keyframe.
            _out.area.copyValue(to.area);
            _out.maskFeatherSize = to.maskFeatherSize;
        } else if (to == null) {
            _out.area.copyValue(from.area);
            _out.maskFeatherSize = from.maskFeatherSize;
        } else if (tFrom == tTo) {
            _out.area.copyValue(from.area);
            _out.maskFeatherSize = from.maskFeatherSize;
        } else {
            // Each area component is lerped separately, and rotation is treated as a plain number
            // like the others. The feather goes through lerpInt so that the result stays an int.
            final float tt = MathUtils.timeRatio(t, tFrom, tTo);
            final AreaF oa = _out.area;
            final AreaF fa = from.area;
            final AreaF ta = to.area;
            oa.setPos(
                    MathUtils.lerp(fa.x(), ta.x(), tt),
                    MathUtils.lerp(fa.y(), ta.y(), tt)
            );
            oa.setSize(
                    MathUtils.lerp(fa.w(), ta.w(), tt),
                    MathUtils.lerp(fa.h(), ta.h(), tt)
            );
            oa.r(MathUtils.lerp(fa.r(), ta.r(), tt));
            _out.maskFeatherSize = MathUtils.lerpInt(from.maskFeatherSize, to.maskFeatherSize, tt);
        }
    }

    public static boolean isAnyKfPropDiff(@NonNull MaskParams kf1, @NonNull MaskParams kf2) {
        // Uses == here, which tests string identity rather than content. It returns false when
        // either maskId is the same object as the "" literal that the field starts with; otherwise
        // the area and the feather are compared.
        if (kf1.maskId == "" || kf2.maskId == "") {
            return false;
        }
        // The area is compared with AreaF.equals. The int feather sizes are widened for
        // DoubleCompare.
        return
                !Objects.equals(kf1.area, kf2.area) ||
                        !MathUtils.DoubleCompare.isEqual(kf1.maskFeatherSize, kf2.maskFeatherSize);
    }

    /**
     * Copies maskId and maskInverse, the two fields that interpolate never touches.
     */
    public void copyNotKFProp(MaskParams o) {
        this.maskId = o.maskId;
        this.maskInverse = o.maskInverse;
    }

    public void copyValue(MaskParams o) {
        this.maskId = o.maskId;
        this.area.copyValue(o.area);
        this.maskFeatherSize = o.maskFeatherSize;
        this.maskInverse = o.maskInverse;
    }

    /**
     * Creates a new AreaF, so the copy shares no area with o.
     */
    public MaskParams(MaskParams o) {
        this.maskId = o.maskId;
        this.area = new AreaF(o.area);
        this.maskFeatherSize = o.maskFeatherSize;
        this.maskInverse = o.maskInverse;
    }

    public MaskParams() {
        area = new AreaF();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MaskParams.class != o.getClass()) {
            return false;
        }
        MaskParams that = (MaskParams) o;
        // All four fields must match, and the area is compared through AreaF.equals.
        return
                StringUtils.areEqual(this.maskId, that.maskId) &&
                        this.maskFeatherSize == that.maskFeatherSize &&
                        this.maskInverse == that.maskInverse &&
                        Objects.equals(this.area, that.area);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.maskId, this.area, this.maskFeatherSize, this.maskInverse);
    }

}
