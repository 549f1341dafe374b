/*
 * AdjustParams.getAPAtGlbTime casts timeline items and their keyframes to this type to read their
 * adjustments.
 */
package com.prinevio.videoeditor.model.project.feature;

import com.prinevio.videoeditor.model.project.params.AdjustParams;

public interface CanAdjust {
    /**
     * 获取调节参数
     *
     * @return 调节参数。
     */
    AdjustParams getAdjustParams();
}
