/*
 * Sticker whose only extra state is a single resource id, which collectResId reports and
 * copyValueWithoutKFInfoMap carries over.
 */
package com.prinevio.videoeditor.model.project.attachment;

import serialization.FieldKey;

import java.util.HashSet;
import java.util.Set;

public class NormalSticker extends Sticker
{
    /**
     * Defaults to empty, so collectResId adds an empty string until an id is set.
     */
    @FieldKey("ab")
    public String normalStickerResId = "";

    /**
     * Sticker's constructor takes trackType before streamDuration, the reverse of this one, so the
     * arguments are reordered in the super call.
     */
    public NormalSticker(int layer, long streamStartTime, long streamDuration, int trackType)
    {
        super(layer, streamStartTime, trackType, streamDuration);
    }

    public NormalSticker() {}

    @Override
    public Set<String> collectResId()
    {
        Set<String> set = new HashSet<>();
        set.add(normalStickerResId);
        return set;
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object object)
    {
        super.copyValueWithoutKFInfoMap(object);
        if (object instanceof NormalSticker)
        {
            NormalSticker src = (NormalSticker) object;
            normalStickerResId = src.normalStickerResId;
        }
    }

}
