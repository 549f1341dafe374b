/*
 * Gives access to an item's FxParams; nullability is left undeclared.
 */
package com.prinevio.videoeditor.model.project.feature;

import com.prinevio.videoeditor.model.project.params.FxParams;

public interface CanFx {

    FxParams getFxParams();
}
