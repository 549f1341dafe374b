/*
 * Gives access to an item's FilterParams; nullability is left undeclared.
 */
package com.prinevio.videoeditor.model.project.feature;

import com.prinevio.videoeditor.model.project.params.FilterParams;

public interface CanFilter {

    FilterParams getFilterParams();
}
