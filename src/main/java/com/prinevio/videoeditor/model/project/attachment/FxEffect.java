/*
 * Effect attachment holding FxParams under key "i". Its title is the display name from FxConfig
 * for the stored id. Clone and value copy handle FxParams the same way the other effects handle
 * their params. It reports no resource ids and no keyframe differences, and interpolation leaves
 * the params unchanged, so an fx keeps one fixed value over its whole range.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.model.project.feature.CanFx;
import com.prinevio.videoeditor.model.project.params.FxParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import serialization.FieldKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FxEffect extends Effect implements CanFx {

    @FieldKey("i")
    public FxParams fxParams = new FxParams();

    public FxEffect() {
    }

    public FxEffect(int id, long timeStartUs, long durationUs, int layerIndex) {
        super(id, timeStartUs, durationUs, layerIndex);
    }

    @NonNull
    @Override
    public FxEffect clone() throws CloneNotSupportedException {
        // The clone gets a new FxParams built from this one rather than sharing the original's.
        FxEffect adjust = (FxEffect) super.clone();
        adjust.fxParams = new FxParams(this.fxParams);
        return adjust;
    }

    @Override
    public String getTitle() {
        String result = "";
        // An id with no FxConfig entry gives an empty title.
        String filterId =  fxParams.id;
        FxConfig filterConfig = FxConfig.getConfig(filterId);
        if (filterConfig != null) {
            result =  filterConfig.displayName;
        }

        return result;
    }

    @Override
    public Set<String> collectResId() {
        // Unlike FilterEffect, the fx id is not reported, so the set is always empty.
        Set<String> result = new HashSet<>();

        return result;
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object object) {
        super.copyValueWithoutKFInfoMap(object);

        if (object instanceof FxEffect) {
            final FxEffect that = (FxEffect) object;

            // The fx values are written into the existing FxParams, and only from another
            // FxEffect.
            this.fxParams.copyValue(that.fxParams);
        }
    }

    @Override
    public List<Class<?>> collectDiffKFPropClass(TimelineItemBase itemBase) {
        // Because the list is always empty, callers never see FxParams as differing between
        // keyframes.
        List<Class<?>> result = new ArrayList<>();
        // FxParams暂不支持关键帧
        return result;
    }

    @Override
    public FxParams getFxParams() {
        return fxParams;
    }

    /**
     * The body is empty, so rendering at any time uses the stored fxParams as they are.
     */
    @Override
    public void interpolate(TimelineItemBase from, TimelineItemBase outVal, long outAtTimeUs,
                            TimelineItemBase inVal, long inAtTimeUs, long renderAtTimeUs,
                            TimelineItemBase outValOriginal, TimelineItemBase inValOriginal) {
    }
}
