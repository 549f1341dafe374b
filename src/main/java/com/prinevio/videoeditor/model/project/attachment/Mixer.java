/*
 * Models a timeline attachment backed by a media file that carries its own set of visual parameter
 * objects: visibility, adjust, filter, fx, blend, mask, chroma, animation, background and
 * transition. Both constructors build a fresh instance of each of these groups. The getters,
 * copyValueWithoutKFInfoMap and clone all work on those same ten fields. Keyframe work covers only
 * part of them: collectDiffKFPropClass compares visibility, adjust, filter and mask, and
 * interpolate handles those four plus blend. collectResId extends the superclass set with the
 * filter and transition ids.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.clip.ClipBg;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.feature.CanAdjust;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.CanBlend;
import com.prinevio.videoeditor.model.project.feature.CanChroma;
import com.prinevio.videoeditor.model.project.feature.CanFilter;
import com.prinevio.videoeditor.model.project.feature.CanFx;
import com.prinevio.videoeditor.model.project.feature.CanMask;
import com.prinevio.videoeditor.model.project.feature.ISupportContentCropItem;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.AdjustParams;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.BlendParams;
import com.prinevio.videoeditor.model.project.params.ChromaParams;
import com.prinevio.videoeditor.model.project.params.FilterParams;
import com.prinevio.videoeditor.model.project.params.FxParams;
import com.prinevio.videoeditor.model.project.params.MaskParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import serialization.FieldKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class Mixer extends AttachmentBase
        implements
        BasedOnMediaFile,
        Visible,
        CanBlend,
        CanMask,
        CanFilter,
        CanFx,
        CanAdjust,
        CanChroma,
        CanAnim,
        ISupportContentCropItem
{
    /**
     * Held by reference: setMediaMetadata and copyValueWithoutKFInfoMap assign it directly, and
     * clone does not replace it.
     */
    @FieldKey("p")
    public MediaMetadata mmd;
    @FieldKey("q")
    public VisibilityParams visibilityParams;
    @FieldKey("r")
    public AdjustParams adjustParams;
    @FieldKey("s")
    public FilterParams filterParams;
    @FieldKey("t")
    public FxParams fxParams;
    @FieldKey("u")
    public BlendParams blendParams;
    @FieldKey("v")
    public MaskParams maskParams;
    @FieldKey("w")
    public ChromaParams chromaParams;
    @FieldKey("x")
    public AnimParams animParams;
    @FieldKey("y")
    public ClipBg clipBg;
    @FieldKey("z")
    public TransitionParams transitionParams;

    /**
     * Leaves mmd unset. Every parameter group gets a fresh object because
     * copyValueWithoutKFInfoMap copies into these objects instead of replacing them, so it needs
     * them to be non-null.
     */
    public Mixer()
    {
        visibilityParams = new VisibilityParams();
        adjustParams = new AdjustParams();
        // The other constructor passes the same filter arguments; change both together.
        filterParams = new FilterParams("", 0.8F);
        fxParams = new FxParams();
        blendParams = new BlendParams();
        maskParams = new MaskParams();
        chromaParams = new ChromaParams();
        animParams = new AnimParams();
        clipBg = new ClipBg();
        transitionParams = new TransitionParams();
    }

    /**
     * super runs first. mmd is then stored through setMediaMetadata, so a subclass override of
     * that method also sees the construction-time metadata.
     */
    public Mixer(int layer, long streamStartTime, @NonNull MediaMetadata mmd, int trackType)
    {
        super(layer, streamStartTime, trackType);
        setMediaMetadata(mmd);
        visibilityParams = new VisibilityParams();
        adjustParams = new AdjustParams();
        filterParams = new FilterParams("", 0.8F);
        fxParams = new FxParams();
        blendParams = new BlendParams();
        maskParams = new MaskParams();
        chromaParams = new ChromaParams();
        animParams = new AnimParams();
        clipBg = new ClipBg();
        transitionParams = new TransitionParams();
    }

    /**
     * Returns, in a fixed order, the parameter classes whose keyframed properties differ between
     * this and o. Only visibility, adjust, filter and mask are compared; fx, blend, chroma, anim,
     * background and transition never appear. If o is null or not a Mixer, the list is empty. For
     * example, when only the mask keyframes differ, the result is [MaskParams.class].
     */
    @Override
    public List<Class<?>> collectDiffKFPropClass(TimelineItemBase o)
    {
        List<Class<?>> list = new ArrayList<>();
        if (o instanceof Mixer)
        {
            Mixer tib = (Mixer) o;
            if (VisibilityParams.isAnyKfPropDiff(visibilityParams, tib.visibilityParams))
            {
                list.add(VisibilityParams.class);
            }
            if (AdjustParams.isAnyKfPropDiff(adjustParams, tib.adjustParams))
            {
                list.add(AdjustParams.class);
            }
            if (FilterParams.isAnyKfPropDiff(filterParams, tib.filterParams))
            {
                list.add(FilterParams.class);
            }
            if (MaskParams.isAnyKfPropDiff(maskParams, tib.maskParams))
            {
                list.add(MaskParams.class);
            }
        }
        return list;
    }

    @Override
    public AdjustParams getAdjustParams()
    {
        return adjustParams;
    }

    @NonNull
    @Override
    public AnimParams getAnimParams()
    {
        return animParams;
    }

    @Override
    public BlendParams getBlendParams()
    {
        return blendParams;
    }

    @Override
    public ChromaParams getChromaParams()
    {
        return chromaParams;
    }

    @Override
    public FilterParams getFilterParams()
    {
        return filterParams;
    }

    @Override
    public FxParams getFxParams()
    {
        return fxParams;
    }

    @Override
    public MaskParams getMaskParams()
    {
        return maskParams;
    }

    @NonNull
    @Override
    public MediaMetadata getMediaMetadata()
    {
        return mmd;
    }

    @NonNull
    @Override
    public VisibilityParams getVisibilityParams()
    {
        return visibilityParams;
    }

    @Override
    public String getTitle()
    {
        return "";
    }

    /**
     * Writes the interpolated values into tib's parameter objects, not into this instance's.
     * Nothing happens unless tib is a Mixer. tibP, tibN and the two outer items are cast without
     * checks, so each must be null or a Mixer; a null neighbour is passed on as a null parameter
     * object.
     */
    @Override
    public void interpolate(TimelineItemBase tib, TimelineItemBase tibP, long currentTime, TimelineItemBase tibN, long startTimePrev, long startTimeNext, TimelineItemBase tibOuterP, TimelineItemBase tibOuterN)
    {
        if (tib instanceof Mixer)
        {
            Mixer _tib = (Mixer) tib;
            Mixer _tibP = (Mixer) tibP;
            Mixer _tibN = (Mixer) tibN;
            // Visibility is the only group that also receives the outer previous and next items'
            // parameters.
            VisibilityParams.interpolate(_tib.visibilityParams, _tibP == null ? null : _tibP.visibilityParams, currentTime, _tibN == null ? null : _tibN.visibilityParams, startTimePrev, startTimeNext, tibOuterP == null ? null : ((Mixer) tibOuterP).getVisibilityParams(), tibOuterN == null ? null : ((Mixer) tibOuterN).getVisibilityParams());
            // Fx, chroma, anim, background and transition are not interpolated here.
            BlendParams.interpolate(_tib.blendParams, _tibP == null ? null : _tibP.blendParams, currentTime, _tibN == null ? null : _tibN.blendParams, startTimePrev, startTimeNext);
            AdjustParams.interpolate(_tib.adjustParams, _tibP == null ? null : _tibP.adjustParams, currentTime, _tibN == null ? null : _tibN.adjustParams, startTimePrev, startTimeNext);
            FilterParams.interpolate(_tib.filterParams, _tibP == null ? null : _tibP.filterParams, currentTime, _tibN == null ? null : _tibN.filterParams, startTimePrev, startTimeNext);
            MaskParams.interpolate(_tib.maskParams, _tibP == null ? null : _tibP.maskParams, currentTime, _tibN == null ? null : _tibN.maskParams, startTimePrev, startTimeNext);
        }
    }

    @Override
    public void setMediaMetadata(@NonNull MediaMetadata mmdNew)
    {
        mmd = mmdNew;
    }

    /**
     * The superclass part is copied first. mmd is then shared by reference with src, while each
     * parameter group is copied into this object's existing instance, so references already held
     * to those objects stay valid. A non-Mixer argument copies only the superclass part.
     */
    @Override
    public void copyValueWithoutKFInfoMap(Object object)
    {
        super.copyValueWithoutKFInfoMap(object);
        if (object instanceof Mixer)
        {
            Mixer src = (Mixer) object;
            mmd = src.mmd;
            visibilityParams.copyValue(src.visibilityParams);
            adjustParams.copyValue(src.adjustParams);
            filterParams.copyValue(src.filterParams);
            fxParams.copyValue(src.fxParams);
            blendParams.copyValue(src.blendParams);
            maskParams.copyValue(src.maskParams);
            chromaParams.copyValue(src.chromaParams);
            animParams.copyValue(src.animParams);
            clipBg.copyValue(src.clipBg);
            transitionParams.copyValue(src.transitionParams);
        }
    }

    /**
     * Adds the filter and transition ids to the set the superclass collects, and a set keeps only
     * one copy of an id already present. The null checks guard against missing parameter objects,
     * not against null ids.
     */
    @Override
    public Set<String> collectResId()
    {
        Set<String> set = super.collectResId();
        if (filterParams != null)
        {
            set.add(filterParams.id);
        }
        if (transitionParams != null)
        {
            set.add(transitionParams.id);
        }
        return set;
    }

    /**
     * After super.clone, each of the ten parameter groups is replaced by a copy-constructed
     * object, so the clone and the original do not share them. mmd is not replaced here.
     */
    @NonNull
    @Override
    public Mixer clone() throws CloneNotSupportedException
    {
        Mixer mixer = (Mixer) super.clone();
        mixer.visibilityParams = new VisibilityParams(visibilityParams);
        mixer.adjustParams = new AdjustParams(adjustParams);
        mixer.filterParams = new FilterParams(filterParams);
        mixer.fxParams = new FxParams(fxParams);
        mixer.blendParams = new BlendParams(blendParams);
        mixer.maskParams = new MaskParams(maskParams);
        mixer.chromaParams = new ChromaParams(chromaParams);
        mixer.animParams = new AnimParams(animParams);
        mixer.clipBg = new ClipBg(clipBg);
        mixer.transitionParams = new TransitionParams(transitionParams);
        return mixer;
    }

}
