/*
 * Gives access to an item's MaskParams; nullability is left undeclared.
 */
package com.prinevio.videoeditor.model.project.feature;

import com.prinevio.videoeditor.model.project.params.MaskParams;

/**
 * 可使用蒙版特征
 */
public interface CanMask {
    MaskParams getMaskParams();
}
