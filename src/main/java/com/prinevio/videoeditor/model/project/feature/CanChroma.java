/*
 * Gives access to an item's ChromaParams; nullability is left undeclared.
 */
package com.prinevio.videoeditor.model.project.feature;

import com.prinevio.videoeditor.model.project.params.ChromaParams;

public interface CanChroma {

    ChromaParams getChromaParams();
}
