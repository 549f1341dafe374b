/*
 * Gives access to an item's SpeedParam; VideoClip returns its inherited field.
 */
package com.prinevio.videoeditor.model.project.feature;

import com.prinevio.videoeditor.model.project.params.SpeedParam;

public interface SpeedAdjustable {
    SpeedParam getSpeedParam();
}
