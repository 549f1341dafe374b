/*
 * Lets an item expose and replace the non-null MediaMetadata of its media file.
 */
package com.prinevio.videoeditor.model.project.feature;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

public interface BasedOnMediaFile {
    @NonNull
    MediaMetadata getMediaMetadata();

    void setMediaMetadata(@NonNull MediaMetadata mediaMetadata);
}
