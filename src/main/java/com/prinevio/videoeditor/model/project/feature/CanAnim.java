/*
 * Exposes an item's animation settings, which implementers must not return as null.
 */
package com.prinevio.videoeditor.model.project.feature;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.params.AnimParams;

public interface CanAnim {

    @NonNull
    AnimParams getAnimParams();
}
