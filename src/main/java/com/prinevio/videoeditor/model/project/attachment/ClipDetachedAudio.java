/*
 * Audio attachment created like any Audio from media metadata. It overrides resource-id collection
 * to return a new empty set and otherwise has all of Audio's behaviour.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import java.util.HashSet;
import java.util.Set;

public class ClipDetachedAudio extends Audio {

    public ClipDetachedAudio() {
    }

    public ClipDetachedAudio(int id, long timeStartUs, @NonNull MediaMetadata mmd, int layerIndex) {
        super(id, timeStartUs, mmd, layerIndex);
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }
}
