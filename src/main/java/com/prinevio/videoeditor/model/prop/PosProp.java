/*
 * Position property whose base value is an empty AreaF created at construction, with key frames
 * handled by PropBase.
 */
package com.prinevio.videoeditor.model.prop;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

public class PosProp extends PropBase<AreaF> {
    public PosProp() {
        v = new AreaF();
    }

    @Override
    public AreaF interpolate(@NonNull AreaF v1, @NonNull AreaF v2, float alpha) {
        return null;
    }
}
