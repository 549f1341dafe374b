/*
 * Audio subclass built from media metadata with the same constructors as Audio; its only change is
 * that collectResId returns a new empty set, reporting no resource ids.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import java.util.HashSet;
import java.util.Set;

public class VoiceRecording extends Audio {
    public VoiceRecording() {
        super();
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    public VoiceRecording(int id, long glbBeginTme, @NonNull MediaMetadata mediaMetadata, int trackIndex) {
        super(id, glbBeginTme, mediaMetadata, trackIndex);
    }
}
