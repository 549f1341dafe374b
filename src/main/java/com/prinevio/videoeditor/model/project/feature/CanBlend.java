/*
 * Gives access to an item's BlendParams; nullability is left undeclared.
 */
package com.prinevio.videoeditor.model.project.feature;

import com.prinevio.videoeditor.model.project.params.BlendParams;

/**
 * 可使用混合模式
 */
public interface CanBlend {

    BlendParams getBlendParams();
}
