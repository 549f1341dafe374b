/*
 * Abstract base for timeline stickers that holds visibility, blend, mask and animation parameter
 * objects. The positioned constructor picks a source window of streamDuration length that starts
 * halfway through mediaDuration. collectDiffKFPropClass and interpolate work on visibility, blend
 * and mask only, so animation settings are neither diffed nor interpolated.
 * copyValueWithoutKFInfoMap and clone handle all four groups. Unlike Mixer, there are no adjust,
 * filter, fx or chroma groups.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.CanBlend;
import com.prinevio.videoeditor.model.project.feature.CanMask;
import com.prinevio.videoeditor.model.project.feature.ISupportContentCropItem;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.BlendParams;
import com.prinevio.videoeditor.model.project.params.MaskParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;

import serialization.FieldKey;

import java.util.ArrayList;
import java.util.List;

public abstract class Sticker extends AttachmentBase
        implements
        Visible,
        CanBlend,
        CanMask,
        CanAnim,
        ISupportContentCropItem
{
    @FieldKey("ak")
    public VisibilityParams visibilityParams;

    @FieldKey("al")
    public BlendParams blendParams;

    @FieldKey("am")
    public MaskParams maskParams;

    @FieldKey("an")
    public AnimParams animParams;

    /**
     * Fresh objects for all four groups let copyValueWithoutKFInfoMap copy into them without null
     * checks.
     */
    public Sticker()
    {
        visibilityParams = new VisibilityParams();
        blendParams = new BlendParams();
        maskParams = new MaskParams();
        animParams = new AnimParams();
    }

    /**
     * Takes trackType before streamDuration, unlike the subclass constructors that forward to it.
     */
    public Sticker(int layer, long streamStartTime, int trackType, long streamDuration)
    {
        super(layer, streamStartTime, trackType);
        // start from the middle of the media
        srcStartTime = mediaDuration / 2;
        // The window length equals streamDuration. For example, mediaDuration 10000 and
        // streamDuration 3000 give srcStartTime 5000 and srcEndTime 8000. mediaDuration is read
        // after the superclass constructor has run, so it holds whatever value that constructor
        // left.
        srcEndTime = srcStartTime + streamDuration;
        visibilityParams = new VisibilityParams();
        blendParams = new BlendParams();
        maskParams = new MaskParams();
        animParams = new AnimParams();
    }

    /**
     * Lists, in a fixed order, which of visibility, blend and mask differ from o in keyframed
     * properties. The list is empty when o is null or not a Sticker. For example, if blend and
     * mask both differ, the result is [BlendParams.class, MaskParams.class].
     */
    @Override
    public List<Class<?>> collectDiffKFPropClass(TimelineItemBase o)
    {
        List<Class<?>> list = new ArrayList<>();
        if (o instanceof Sticker)
        {
            Sticker tib = (Sticker) o;
            if (VisibilityParams.isAnyKfPropDiff(visibilityParams, tib.visibilityParams))
            {
                list.add(VisibilityParams.class);
            }
            if (BlendParams.isAnyKfPropDiff(blendParams, tib.blendParams))
            {
                list.add(BlendParams.class);
            }
            if (MaskParams.isAnyKfPropDiff(maskParams, tib.maskParams))
            {
                list.add(MaskParams.class);
            }
        }
        return list;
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
    public MaskParams getMaskParams()
    {
        return maskParams;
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
     * Interpolates into tib, not into this instance, and runs only when tib is a Sticker. The
     * neighbour and outer items are cast without checks, so each must be null or a Sticker; a null
     * neighbour passes a null parameter object.
     */
    @Override
    public void interpolate(TimelineItemBase tib, TimelineItemBase tibP, long currentTime, TimelineItemBase tibN, long startTimePrev, long startTimeNext, TimelineItemBase tibOuterP, TimelineItemBase tibOuterN)
    {
        if (tib instanceof Sticker)
        {
            Sticker _tib = (Sticker) tib;
            Sticker _tibP = (Sticker) tibP;
            Sticker _tibN = (Sticker) tibN;
            // Only visibility takes the outer neighbours into account.
            VisibilityParams.interpolate(_tib.visibilityParams, _tibP == null ? null : _tibP.visibilityParams, currentTime, _tibN == null ? null : _tibN.visibilityParams, startTimePrev, startTimeNext, tibOuterP == null ? null : ((Sticker) tibOuterP).getVisibilityParams(), tibOuterN == null ? null : ((Sticker) tibOuterN).getVisibilityParams());
            BlendParams.interpolate(_tib.blendParams, _tibP == null ? null : _tibP.blendParams, currentTime, _tibN == null ? null : _tibN.blendParams, startTimePrev, startTimeNext);
            MaskParams.interpolate(_tib.maskParams, _tibP == null ? null : _tibP.maskParams, currentTime, _tibN == null ? null : _tibN.maskParams, startTimePrev, startTimeNext);
        }
    }

    /**
     * Copies the superclass state first. Each group is then copied into this object's existing
     * instance, which keeps outside references to them valid. A non-Sticker argument copies only
     * the superclass part.
     */
    @Override
    public void copyValueWithoutKFInfoMap(Object object)
    {
        super.copyValueWithoutKFInfoMap(object);
        if (object instanceof Sticker)
        {
            Sticker src = (Sticker) object;
            visibilityParams.copyValue(src.visibilityParams);
            blendParams.copyValue(src.blendParams);
            maskParams.copyValue(src.maskParams);
            animParams.copyValue(src.animParams);
        }
    }


    /**
     * After super.clone, each of the four groups is replaced with a copy-constructed object, so
     * the clone does not share them with the original.
     */
    @NonNull
    @Override
    public Sticker clone() throws CloneNotSupportedException
    {
        Sticker sticker = (Sticker) super.clone();
        sticker.visibilityParams = new VisibilityParams(visibilityParams);
        sticker.blendParams = new BlendParams(blendParams);
        sticker.maskParams = new MaskParams(maskParams);
        sticker.animParams = new AnimParams(animParams);
        return sticker;
    }


}
