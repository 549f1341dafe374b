/*
 * Exposes an item's volume settings; VideoClip keeps them non-null by initializing its field.
 */
package com.prinevio.videoeditor.model.project.feature;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.params.VolumeParams;

public interface VolumeAdjustable {
    @NonNull
    VolumeParams getVolumeParams();
}
