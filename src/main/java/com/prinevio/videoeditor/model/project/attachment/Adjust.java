/*
 * Adjust is a layer attachment that holds one AdjustParams set, stored under serialization key
 * "b". Its source range is placed at the middle of the inherited media length. Cloning, value
 * copying, keyframe-difference checks and interpolation handle the base-class fields first and
 * then hand the parameter work to AdjustParams.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.feature.CanAdjust;
import com.prinevio.videoeditor.model.project.params.AdjustParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import serialization.FieldKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Adjust extends AttachmentBase implements CanAdjust {

    @FieldKey("b")
    public AdjustParams adjustParams = new AdjustParams();

    public Adjust() {
    }

    /**
     * The start is half of the inherited mediaDuration, and the span is durationUs long; with
     * mediaDuration 10,000,000 and durationUs 3,000,000 the range is 5,000,000 to 8,000,000.
     */
    public Adjust(int id, long timeStartUs, long durationUs, int layerIndex) {
        super(id, timeStartUs, layerIndex);
        this.srcStartTime = mediaDuration / 2;
        this.srcEndTime = srcStartTime + durationUs;
    }

    @NonNull
    @Override
    public Adjust clone() throws CloneNotSupportedException {
        Adjust adjust = (Adjust) super.clone();
        // Gives the clone a new AdjustParams built from this one, so the clone does not end up
        // sharing the parameter object with the original.
        adjust.adjustParams = new AdjustParams(adjustParams);
        return adjust;
    }

    @Override
    public String getTitle() {
        // An adjustment has no name to show, so the title is always empty.
        return "";
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object object) {
        super.copyValueWithoutKFInfoMap(object);

        // The adjust values are copied into the existing params object, and only when the source
        // is also an Adjust; any other source updates just the base-class fields.
        if (object instanceof Adjust) {
            final Adjust that = (Adjust) object;

            this.adjustParams.copyValue(that.adjustParams);
        }
    }

    @Override
    public List<Class<?>> collectDiffKFPropClass(TimelineItemBase itemBase) {
        // The result is either empty or holds only AdjustParams.class, and it is always empty when
        // the other item is not an Adjust.
        List<Class<?>> result = new ArrayList<>();
        if (itemBase instanceof Adjust) {
            Adjust that = (Adjust) itemBase;

            if (AdjustParams.isAnyKfPropDiff(this.adjustParams, that.adjustParams)) {
                result.add(AdjustParams.class);
            }
        }
        return result;
    }

    @Override
    public AdjustParams getAdjustParams() {
        return adjustParams;
    }

    @Override
    public void interpolate(TimelineItemBase from, TimelineItemBase outVal, long outAtTimeUs,
                            TimelineItemBase inVal, long inAtTimeUs, long renderAtTimeUs,
                            TimelineItemBase outValOriginal, TimelineItemBase inValOriginal) {
        // A non-null outVal or inVal is cast to Adjust, so a neighbour of another type throws
        // ClassCastException; a null neighbour is passed on as null params.
        if (from instanceof Adjust) {
            final Adjust fromAdjust = (Adjust) from;
            final Adjust outAdjust = (Adjust) outVal;
            final Adjust inAdjust = (Adjust) inVal;

            AdjustParams.interpolate(fromAdjust.adjustParams,
                    outAdjust == null ? null : outAdjust.adjustParams, outAtTimeUs,
                    inAdjust == null ? null : inAdjust.adjustParams, inAtTimeUs, renderAtTimeUs);
        }
    }
}
