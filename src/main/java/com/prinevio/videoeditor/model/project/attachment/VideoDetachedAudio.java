/*
 * Audio subclass built from a video file's media metadata; it behaves as Audio except that
 * collectResId returns a new empty set, so it reports no resource ids.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import java.util.HashSet;
import java.util.Set;

public class VideoDetachedAudio extends Audio {
    public VideoDetachedAudio() {
        super();
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    public VideoDetachedAudio(int uuINT, long glbBeginTme, @NonNull MediaMetadata mediaMetadata, int trackIndex) {
        super(uuINT, glbBeginTme, mediaMetadata, trackIndex);
    }
}
