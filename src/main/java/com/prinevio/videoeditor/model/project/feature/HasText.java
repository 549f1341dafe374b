/*
 * Gives access to an item's TextParams; nullability is left undeclared.
 */
package com.prinevio.videoeditor.model.project.feature;

import com.prinevio.videoeditor.model.project.params.TextParams;

public interface HasText {

    TextParams getTextParams();
}
