/*
 * Abstract timeline clip holding a frame rate and nine parameter groups: visibility, transition,
 * background, filter, effect, adjustment, chroma key, animation and mask. Every group is copied in
 * place by copyValueWithoutKFInfoMap and rebuilt by clone, but at this level only visibility,
 * filter, adjustment and mask take part in keyframe interpolation and difference checks.
 * collectResId gathers the transition and filter ids, with hasTransition deciding whether the
 * transition id counts.
 */
package com.prinevio.videoeditor.model.project.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.feature.CanAdjust;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.CanChroma;
import com.prinevio.videoeditor.model.project.feature.CanFilter;
import com.prinevio.videoeditor.model.project.feature.CanFx;
import com.prinevio.videoeditor.model.project.feature.CanMask;
import com.prinevio.videoeditor.model.project.feature.ISupportContentCropItem;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.AdjustParams;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.ChromaParams;
import com.prinevio.videoeditor.model.project.params.FilterParams;
import com.prinevio.videoeditor.model.project.params.FxParams;
import com.prinevio.videoeditor.model.project.params.MaskParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;

import serialization.FieldKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 表示时间线上的某一小段内容.
 */
public abstract class ClipBase extends TimelineItemBase implements Visible, CanFilter, CanFx, CanAdjust, CanChroma, CanAnim, CanMask, ISupportContentCropItem {

    /**
     * 帧率
     */
    @FieldKey("aw")
    public double frameRate;
    /**
     * 可见性参数
     */
    @FieldKey("ax")
    public VisibilityParams visibilityParams = new VisibilityParams();
    /**
     * 转场参数
     */
    @FieldKey("ay")
    public TransitionParams transitionParams = new TransitionParams();
    /**
     * 背景位信息
     */
    @FieldKey("az")
    public ClipBg clipBg = new ClipBg();
    /**
     * 滤镜
     */
    @FieldKey("ba")
    public FilterParams filterParams = new FilterParams("", 0.8f);
    /**
     * 特效
     */
    @FieldKey("bb")
    public FxParams fxParams = new FxParams();
    /**
     * 调节
     */
    @FieldKey("bc")
    public AdjustParams adjustParams = new AdjustParams();
    /**
     * 色度键
     */
    @FieldKey("bd")
    public ChromaParams chromaParams = new ChromaParams();
    /**
     * 动画效果
     */
    @FieldKey("be")
    public AnimParams animParams = new AnimParams();
    /**
     * 遮罩参数
     */
    @FieldKey("bf")
    public MaskParams maskParams = new MaskParams();

    public ClipBase() {
        super();
    }

    /**
     * Both values go positionally to the TimelineItemBase constructor; MediaClip passes its id as
     * the int and its begin time as the long.
     */
    public ClipBase(int glbBeginTime, long mediaDuration) {
        super(glbBeginTime, mediaDuration);
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object tll) {
        // Base timeline fields are copied before the clip fields; a source that is not a ClipBase
        // has only its base fields copied.
        super.copyValueWithoutKFInfoMap(tll);
        if (tll instanceof ClipBase) {
            ClipBase _tll = (ClipBase) tll;
            // Frame rate is a plain value; every group below is copied into the object this clip
            // already holds, so the group references themselves do not change.
            this.frameRate = _tll.frameRate;
            this.visibilityParams.copyValue(_tll.visibilityParams);
            this.transitionParams.copyValue(_tll.transitionParams);
            this.clipBg.copyValue(_tll.clipBg);
            this.filterParams.copyValue(_tll.filterParams);
            this.fxParams.copyValue(_tll.fxParams);
            this.adjustParams.copyValue(_tll.adjustParams);
            this.chromaParams.copyValue(_tll.chromaParams);
            this.animParams.copyValue(_tll.animParams);
            this.maskParams.copyValue(_tll.maskParams);
        }
    }

    @Override
    public String toString() {
        // Output looks like "ClipBase{, glbBeginTime=0, glbEndTime=2000}"; the end time comes from
        // getGlbEndTime rather than a stored field.
        return "ClipBase{" +
                ", glbBeginTime=" + glbBeginTime +
                ", glbEndTime=" + getGlbEndTime() +
                '}';
    }

    @Override
    public void interpolate(TimelineItemBase curKframe, TimelineItemBase leftKframe, long leftLocalTime, TimelineItemBase rightKframe, long rightLocalTime, long curLocalTime, TimelineItemBase leftLeftKframe, TimelineItemBase rightRightKframe) {
        // Runs only when curKframe is a ClipBase; null neighbours are passed as null. Visibility
        // also gets the outer neighbours leftLeftKframe and rightRightKframe, whereas filter,
        // adjustment and mask use only the immediate left and right keyframes; transition,
        // background, effect, chroma and animation are not interpolated here.
        if (curKframe instanceof ClipBase) {
            ClipBase curKframe_ = (ClipBase) curKframe;
            ClipBase leftKframe_ = (ClipBase) leftKframe;
            ClipBase rightKframe_ = (ClipBase) rightKframe;
            VisibilityParams.interpolate(curKframe_.visibilityParams, leftKframe_ == null ? null : leftKframe_.visibilityParams, leftLocalTime, rightKframe_ == null ? null : rightKframe_.visibilityParams, rightLocalTime, curLocalTime, leftLeftKframe == null ? null : ((ClipBase) leftLeftKframe).getVisibilityParams(), rightRightKframe == null ? null : ((ClipBase) rightRightKframe).getVisibilityParams());
            FilterParams.interpolate(curKframe_.filterParams, leftKframe_ == null ? null : leftKframe_.filterParams, leftLocalTime,
                    rightKframe_ == null ? null : rightKframe_.filterParams, rightLocalTime, curLocalTime);
            AdjustParams.interpolate(curKframe_.adjustParams, leftKframe_ == null ? null : leftKframe_.adjustParams, leftLocalTime,
                    rightKframe_ == null ? null : rightKframe_.adjustParams, rightLocalTime, curLocalTime);
            MaskParams.interpolate(curKframe_.maskParams, leftKframe_ == null ? null : leftKframe_.maskParams, leftLocalTime,
                    rightKframe_ == null ? null : rightKframe_.maskParams, rightLocalTime, curLocalTime);
        }
    }

    @Override
    public List<Class<?>> collectDiffKFPropClass(TimelineItemBase tll) {
        // New list, empty when tll is not a ClipBase; classes are added in the order visibility,
        // filter, adjustment, mask for each group whose keyframed properties differ, matching the
        // groups that interpolate handles.
        List<Class<?>> allSpecificProps = new ArrayList<>();
        if(tll instanceof ClipBase) {
            ClipBase tll_ = (ClipBase) tll;
            if (VisibilityParams.isAnyKfPropDiff(visibilityParams, tll_.visibilityParams)) {
                allSpecificProps.add(VisibilityParams.class);
            }
            if (FilterParams.isAnyKfPropDiff(filterParams, ((ClipBase) tll).filterParams)) {
                allSpecificProps.add(FilterParams.class);
            }
            if (AdjustParams.isAnyKfPropDiff(adjustParams, ((ClipBase) tll).adjustParams)) {
                allSpecificProps.add(AdjustParams.class);
            }
            if (MaskParams.isAnyKfPropDiff(maskParams, tll_.maskParams)) {
                allSpecificProps.add(MaskParams.class);
            }
        }
        return allSpecificProps;
    }

    @NonNull
    @Override
    public VisibilityParams getVisibilityParams() {
        return visibilityParams;
    }

    @Override
    public FilterParams getFilterParams() {
        return filterParams;
    }

    @Override
    public FxParams getFxParams() {
        return fxParams;
    }

    @Override
    public AdjustParams getAdjustParams() {
        return adjustParams;
    }

    @Override
    public ChromaParams getChromaParams() {
        return chromaParams;
    }

    @NonNull
    @Override
    public AnimParams getAnimParams() {
        return animParams;
    }

    @Override
    public MaskParams getMaskParams() {
        return maskParams;
    }

    @Override
    public Set<String> collectResId() {
        // A new set is built on each call, so callers may modify it.
        Set<String> resIds = new HashSet<>();
        // The transition id is added only when hasTransition is true, while the filter id is added
        // whenever filterParams is non-null, with no check on whether that id is empty.
        if (transitionParams != null && hasTransition()) {
            resIds.add(transitionParams.id);
        }
        if (filterParams != null) {
            resIds.add(filterParams.id);
        }
        return resIds;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        // A new empty set is returned on each call, so clips contribute no ids of this kind at
        // this level.
        return new HashSet<>();
    }

    public boolean hasTransition() {
        // Any id other than the empty string counts as a transition, including null.
        return !"".equals(transitionParams.id);
    }

    @NonNull
    @Override
    public ClipBase clone() throws CloneNotSupportedException {
        // The groups are replaced with copy-constructed instances so the clone and this clip do
        // not share them.
        ClipBase clz = (ClipBase) super.clone();
        clz.visibilityParams = new VisibilityParams(this.visibilityParams);
        clz.transitionParams = new TransitionParams(this.transitionParams);
        clz.clipBg = new ClipBg(this.clipBg);
        clz.filterParams = new FilterParams(this.filterParams);
        clz.fxParams = new FxParams(this.fxParams);
        clz.adjustParams = new AdjustParams(this.adjustParams);
        clz.chromaParams = new ChromaParams(this.chromaParams);
        clz.animParams = new AnimParams(this.animParams);
        clz.maskParams = new MaskParams(this.maskParams);
        return clz;
    }
}
