/*
 * Exposes an item's visibility settings, which implementers must not return as null.
 */
package com.prinevio.videoeditor.model.project.feature;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.params.VisibilityParams;

public interface Visible {
    @NonNull
    VisibilityParams getVisibilityParams();
}
