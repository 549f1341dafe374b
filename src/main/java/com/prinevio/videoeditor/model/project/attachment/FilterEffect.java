/*
 * Effect attachment that applies a filter described by FilterParams, stored under key "h". The
 * title is the display name from the FilterConfig registered for the filter id. The filter id is
 * also reported as a resource id. Cloning makes a new FilterParams, value copying writes into the
 * existing one, and keyframe diffing and interpolation are handed to FilterParams.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.model.project.feature.CanFilter;
import com.prinevio.videoeditor.model.project.params.FilterParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import serialization.FieldKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilterEffect extends Effect implements CanFilter {

    /**
     * A new effect starts with an empty filter id and 0.8F as the second FilterParams argument.
     */
    @FieldKey("h")
    public FilterParams filterParams = new FilterParams("", 0.8F);

    public FilterEffect() {
    }

    public FilterEffect(int id, long timeStartUs, long durationUs, int layerIndex) {
        super(id, timeStartUs, durationUs, layerIndex);
    }

    @NonNull
    @Override
    public FilterEffect clone() throws CloneNotSupportedException {
        // The clone gets its own FilterParams built from this one, so changing the clone's filter
        // leaves the original unchanged.
        FilterEffect adjust = (FilterEffect) super.clone();
        adjust.filterParams = new FilterParams(this.filterParams);
        return adjust;
    }

    @Override
    public String getTitle() {
        String result = "";
        // The id is looked up in FilterConfig; an id with no config, including the default empty
        // id, gives an empty title.
        String filterId =  filterParams.id;
        FilterConfig filterConfig = FilterConfig.getConfig(filterId);
        if (filterConfig != null) {
            result =  filterConfig.displayName;
        }

        return result;
    }

    @Override
    public Set<String> collectResId() {
        Set<String> result = new HashSet<>();

        // The filter id is added as it is, with no check for emptiness, so the set holds at most
        // one entry.
        if (filterParams != null) {
            result.add(filterParams.id);
        }

        return result;
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object object) {
        super.copyValueWithoutKFInfoMap(object);

        if (object instanceof FilterEffect) {
            final FilterEffect that = (FilterEffect) object;

            // The filter values are written into this item's existing FilterParams, and only when
            // the source is also a FilterEffect.
            this.filterParams.copyValue(that.filterParams);
        }
    }

    @Override
    public List<Class<?>> collectDiffKFPropClass(TimelineItemBase itemBase) {
        List<Class<?>> result = new ArrayList<>();
        // The result is either empty or just FilterParams.class, and it is always empty when the
        // other item is not a FilterEffect.
        if (itemBase instanceof FilterEffect) {
            FilterEffect that = (FilterEffect) itemBase;

            if (FilterParams.isAnyKfPropDiff(this.filterParams, that.filterParams)) {
                result.add(FilterParams.class);
            }
        }
        return result;
    }

    @Override
    public FilterParams getFilterParams() {
        return filterParams;
    }

    @Override
    public void interpolate(TimelineItemBase from, TimelineItemBase outVal, long outAtTimeUs,
                            TimelineItemBase inVal, long inAtTimeUs, long renderAtTimeUs,
                            TimelineItemBase outValOriginal, TimelineItemBase inValOriginal) {
        // A non-null neighbour that is not a FilterEffect throws ClassCastException at the cast; a
        // null neighbour is passed on as null params.
        if (from instanceof FilterEffect) {
            final FilterEffect fromFilter = (FilterEffect) from;
            final FilterEffect outFilter = (FilterEffect) outVal;
            final FilterEffect inFilter = (FilterEffect) inVal;

            FilterParams.interpolate(fromFilter.filterParams,
                    outFilter == null ? null : outFilter.filterParams, outAtTimeUs,
                    inFilter == null ? null : inFilter.filterParams, inAtTimeUs, renderAtTimeUs);
        }
    }
}
