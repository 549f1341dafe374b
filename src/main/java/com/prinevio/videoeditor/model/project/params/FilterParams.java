/*
 * Holds a filter id and its progress, and works out the progress that an item's filter has at a
 * timeline time. getFPAtGlbTime copies the item's own FilterParams. When keyframes exist, it
 * overwrites progress with a value interpolated between the neighbouring keyframes, while id
 * always comes from the item. Progress is the only keyframed value, so copyNotKFProp copies just
 * id and isAnyKfPropDiff compares just progress.
 */
package com.prinevio.videoeditor.model.project.params;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.feature.CanFilter;

import serialization.FieldKey;

import util.StringUtils;

import java.util.Arrays;
import java.util.Map;

import math.MathUtils;

import app.feature.TimelineEditor;

/**
 * Dynamic filter parameters
 */
public final class FilterParams {

    @FieldKey("cw")
    public String id = "";

    @FieldKey("cx")
    public float progress = 1f;

    public FilterParams() {
    }

    public FilterParams(String id, float progress) {
        this.id = id;
        this.progress = progress;
    }

    /**
     * The item and each keyframe item that is found must implement CanFilter, or the casts throw.
     * glbTime is converted to source time first, so the keyframe lookup and the interpolation both
     * work in the item's source time. If only the next keyframe exists, from becomes
     * item.srcStartTime with null params, and progress is taken from that next keyframe unchanged.
     */
    public static void getFPAtGlbTime(FilterParams fp, TimelineItemBase item, long glbTime) {
        final long srcTimeUs = TimelineEditor.glbTimeToSrcTime(item, glbTime);
        fp.copyValue(((CanFilter) item).getFilterParams());
        if (TimelineEditor.hasKeyFrameInSrcRange(item)) {
            final Map.Entry<Long, TimelineItemBase> fromEntry = TimelineEditor.findPrevKeyFrame(item, srcTimeUs);
            final Map.Entry<Long, TimelineItemBase> toEntry = TimelineEditor.findNextKeyFrame(item, srcTimeUs);
            if (fromEntry != null || toEntry != null) {
                final TimelineItemBase fromKF = fromEntry == null ? null : fromEntry.getValue();
                final long from = fromEntry == null ? item.srcStartTime : fromEntry.getKey();
                final TimelineItemBase toKF = toEntry == null ? null : toEntry.getValue();
                final long to = toEntry == null ? item.srcEndTime : toEntry.getKey();
                FilterParams.interpolate(fp, fromKF == null ? null : ((CanFilter) fromKF).getFilterParams(), from,
                        toKF == null ? null : ((CanFilter) toKF).getFilterParams(), to, srcTimeUs);
            }
        }
    }

    /**
     * Writes only _out.progress. For example, a null from with a to progress of 0.3 sets 0.3
     * whatever t is. With both present and tFrom equal to tTo, it takes from's progress without
     * computing a time ratio.
     */
    public static void interpolate(
            FilterParams _out, FilterParams from, long tFrom, FilterParams to,
            long tTo, long t
    ) {
        if (from == null && to == null) {
            throw new IllegalArgumentException("from->null && to->null");
        } else if (from == null) {
            _out.progress = to.progress;
        } else if (to == null) {
            _out.progress = from.progress;
        } else if (tFrom == tTo) {
            _out.progress = from.progress;
        } else {
            final float tt = MathUtils.timeRatio(t, tFrom, tTo);
            _out.progress = MathUtils.lerp(from.progress, to.progress, tt);
        }
    }

    /**
     * Uses a tolerant comparison through DoubleCompare, while equals compares progress exactly
     * with Float.compare.
     */
    public static boolean isAnyKfPropDiff(@NonNull FilterParams kf1, @NonNull FilterParams kf2) {
        return !MathUtils.DoubleCompare.isEqual(kf1.progress, kf2.progress);
    }

    /**
     * Leaves progress alone, since keyframes supply that value.
     */
    public void copyNotKFProp(FilterParams o) {
        this.id = o.id;
    }

    public void copyValue(FilterParams o) {
        this.id = o.id;
        this.progress = o.progress;
    }

    public FilterParams(FilterParams o) {
        this.id = o.id;
        this.progress = o.progress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FilterParams.class != o.getClass()) {
            return false;
        }
        FilterParams that = (FilterParams) o;
        return StringUtils.areEqual(this.id, that.id) && Float.compare(that.progress, this.progress) == 0;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.id, this.progress});
    }

}
