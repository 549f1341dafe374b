/*
 * Audio attachment that also stores the id of a music resource and reports it as its only resource
 * id.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import serialization.FieldKey;

import java.util.HashSet;
import java.util.Set;

public class Music extends Audio
{
    @FieldKey("aa")
    public String musicResId;

    public Music(int layer, long streamStartTime, String musicResId, @NonNull MediaMetadata mmd, int trackType)
    {
        super(layer, streamStartTime, mmd, trackType);
        this.musicResId = musicResId;
    }

    public Music() {}

    /**
     * Builds a fresh set holding only musicResId, so ids the superclass would collect are not
     * included. A null id is stored as a null element of the HashSet.
     */
    @Override
    public Set<String> collectResId()
    {
        Set set = new HashSet();
        set.add(musicResId);
        return set;
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object object)
    {
        super.copyValueWithoutKFInfoMap(object);
        if (object instanceof Music)
        {
            Music src = (Music) object;
            musicResId = src.musicResId;
        }
    }

}
