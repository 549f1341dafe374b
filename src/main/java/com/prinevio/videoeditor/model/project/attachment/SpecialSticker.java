/*
 * Sticker with its own resource id that also exposes the inherited speed parameter through
 * SpeedAdjustable.
 */
package com.prinevio.videoeditor.model.project.attachment;

import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.params.SpeedParam;

import serialization.FieldKey;

import java.util.HashSet;
import java.util.Set;

public class SpecialSticker extends Sticker implements SpeedAdjustable
{
    /**
     * Defaults to empty, so collectResId reports an empty string until an id is assigned.
     */
    @FieldKey("aj")
    public String specialStickerResId = "";

    /**
     * Sticker's constructor takes trackType before streamDuration, so the arguments are swapped in
     * the super call.
     */
    public SpecialSticker(int layer, long streamStartTime, long streamDuration, int trackType)
    {
        super(layer, streamStartTime, trackType, streamDuration);
    }

    public SpecialSticker() {}

    @Override
    public Set<String> collectResId()
    {
        Set<String> set = new HashSet<>();
        set.add(specialStickerResId);
        return set;
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object object)
    {
        super.copyValueWithoutKFInfoMap(object);
        if (object instanceof SpecialSticker)
        {
            SpecialSticker src = (SpecialSticker) object;
            specialStickerResId = src.specialStickerResId;
        }
    }

    /**
     * Returns the inherited speedParam field; this class declares no speed state of its own.
     */
    @Override
    public SpeedParam getSpeedParam()
    {
        return speedParam;
    }

}
