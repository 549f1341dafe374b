/*
 * Abstract timeline attachment that adds visibility, mask and blend parameter groups to
 * AttachmentBase and takes part in keyframing through them. interpolate fills a keyframe's three
 * groups from its neighbouring keyframes, collectDiffKFPropClass reports which groups differ from
 * another Text, and copyValueWithoutKFInfoMap copies values into the group objects already held.
 * clone replaces the three groups with copy-constructed ones so the clone and the source never
 * share them.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.feature.CanBlend;
import com.prinevio.videoeditor.model.project.feature.CanMask;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.BlendParams;
import com.prinevio.videoeditor.model.project.params.MaskParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;

import serialization.FieldKey;

import java.util.ArrayList;
import java.util.List;

public abstract class Text extends AttachmentBase implements Visible, CanMask, CanBlend {
    /**
     * 可见性参数
     */
    @FieldKey("ao")
    public VisibilityParams visibilityParams = new VisibilityParams();
    /**
     * 遮罩参数
     */
    @FieldKey("ap")
    public MaskParams maskParams = new MaskParams();
    /**
     * 混合模式参数
     */
    @FieldKey("aq")
    public BlendParams blendParams = new BlendParams();

    public Text() {
        super();
    }

    /**
     * The source range starts at half of the mediaDuration field as the superclass constructor
     * left it, and its length is the mediaDuration argument; for example a field value of
     * 6,000,000 and an argument of 2,000,000 give a range of 3,000,000 to 5,000,000.
     */
    public Text(int uuINT, long glbBeginTime, int trackIndex, long mediaDuration) {
        super(uuINT, glbBeginTime, trackIndex);
        // 以媒体中间一帧为源开始时间
        srcStartTime = this.mediaDuration / 2;
        srcEndTime = this.srcStartTime + mediaDuration;

        visibilityParams = new VisibilityParams();
        maskParams = new MaskParams();
        blendParams = new BlendParams();
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object tll) {
        // Base fields are copied first; a source that is not a Text stops after this and leaves
        // the three groups untouched.
        super.copyValueWithoutKFInfoMap(tll);
        if (tll instanceof Text) {
            Text o = (Text) tll;
            // copyValue writes into the group objects this item already holds rather than
            // assigning new ones.
            this.visibilityParams.copyValue(o.visibilityParams);
            this.maskParams.copyValue(o.maskParams);
            this.blendParams.copyValue(o.blendParams);
        }
    }

    @Override
    public BlendParams getBlendParams() {
        return blendParams;
    }

    @Override
    public MaskParams getMaskParams() {
        return maskParams;
    }

    @NonNull
    @Override
    public VisibilityParams getVisibilityParams() {
        return visibilityParams;
    }

    @Override
    public void interpolate(TimelineItemBase curKframe, TimelineItemBase leftKframe, long leftLocalTime, TimelineItemBase rightKframe, long rightLocalTime, long curLocalTime, TimelineItemBase leftLeftKframe, TimelineItemBase rightRightKframe) {
        // Nothing happens unless curKframe is a Text; neighbouring keyframes are cast to Text and
        // null neighbours are passed on as null. Visibility also receives the outer neighbours
        // leftLeftKframe and rightRightKframe, while blend and mask use only the immediate left
        // and right keyframes.
        if (curKframe instanceof Text) {
            Text curKframe_ = (Text) curKframe;
            Text leftKframe_ = (Text) leftKframe;
            Text rightKframe_ = (Text) rightKframe;
            VisibilityParams.interpolate(curKframe_.visibilityParams, leftKframe_ == null ? null : leftKframe_.visibilityParams, leftLocalTime, rightKframe_ == null ? null : rightKframe_.visibilityParams, rightLocalTime, curLocalTime, leftLeftKframe == null ? null : ((Text) leftLeftKframe).getVisibilityParams(), rightRightKframe == null ? null : ((Text) rightRightKframe).getVisibilityParams());
            BlendParams.interpolate(curKframe_.blendParams, leftKframe_ == null ? null : leftKframe_.blendParams, leftLocalTime,
                    rightKframe_ == null ? null : rightKframe_.blendParams, rightLocalTime, curLocalTime);
            MaskParams.interpolate(curKframe_.maskParams, leftKframe_ == null ? null : leftKframe_.maskParams, leftLocalTime,
                    rightKframe_ == null ? null : rightKframe_.maskParams, rightLocalTime, curLocalTime);
        }

    }

    @Override
    public List<Class<?>> collectDiffKFPropClass(TimelineItemBase tll) {
        // Returns a new list, empty when tll is not a Text, holding one class for each group whose
        // keyframed properties differ, in the order visibility, blend, mask.
        List<Class<?>> allSpecificProps = new ArrayList<>();
        if(tll instanceof Text) {
            Text tll_ = (Text) tll;
            if (VisibilityParams.isAnyKfPropDiff(visibilityParams, tll_.visibilityParams)) {
                allSpecificProps.add(VisibilityParams.class);
            }
            if (BlendParams.isAnyKfPropDiff(blendParams, tll_.blendParams)) {
                allSpecificProps.add(BlendParams.class);
            }
            if (MaskParams.isAnyKfPropDiff(maskParams, tll_.maskParams)) {
                allSpecificProps.add(MaskParams.class);
            }
        }
        return allSpecificProps;
    }

    @NonNull
    @Override
    public Text clone() throws CloneNotSupportedException {
        // Each group is rebuilt from this object's values so that edits on the clone's groups
        // never reach the original.
        Text clz = (Text) super.clone();
        clz.visibilityParams = new VisibilityParams(this.visibilityParams);
        clz.maskParams = new MaskParams(this.maskParams);
        clz.blendParams = new BlendParams(this.blendParams);
        return clz;
    }
}
