/*
 * Audio attachment that also stores a sound resource id and reports it as its only resource id.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import serialization.FieldKey;

import java.util.HashSet;
import java.util.Set;

public class Sound extends Audio
{
    @FieldKey("ai")
    public String soundResId;

    public Sound(int layer, long streamStartTime, String soundResId, @NonNull MediaMetadata mmd, int trackType)
    {
        super(layer, streamStartTime, mmd, trackType);
        this.soundResId = soundResId;
    }

    public Sound() {}

    /**
     * Builds a fresh set with only soundResId, so nothing from the superclass is included. A null
     * id is stored as a null element of the HashSet.
     */
    @Override
    public Set<String> collectResId()
    {
        Set set = new HashSet();
        set.add(soundResId);
        return set;
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object object)
    {
        super.copyValueWithoutKFInfoMap(object);
        if (object instanceof Sound)
        {
            Sound src = (Sound) object;
            soundResId = src.soundResId;
        }
    }

}
