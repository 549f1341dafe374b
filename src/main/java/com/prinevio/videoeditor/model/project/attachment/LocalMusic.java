/*
 * Audio attachment built from media metadata and covering the whole file. It returns an empty set
 * of resource ids and otherwise behaves as Audio.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import java.util.HashSet;
import java.util.Set;

public class LocalMusic extends Audio {

    public LocalMusic() {
    }

    public LocalMusic(int id, long timeStartUs, @NonNull MediaMetadata mmd, int layerIndex) {
        super(id, timeStartUs, mmd, layerIndex);
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }
}
