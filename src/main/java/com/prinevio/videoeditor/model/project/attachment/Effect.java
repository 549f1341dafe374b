/*
 * Abstract base for effect attachments. The constructor places the source range so it starts at
 * half of mediaDuration and lasts durationUs, and clone only narrows the return type.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

public abstract class Effect extends AttachmentBase {

    public Effect() {
    }

    public Effect(int id, long timeStartUs, long durationUs, int layerIndex) {
        super(id, timeStartUs, layerIndex);
        this.srcStartTime = mediaDuration / 2;
        this.srcEndTime = srcStartTime + durationUs;
    }

    @NonNull
    @Override
    public Effect clone() throws CloneNotSupportedException {
        return (Effect) super.clone();
    }

}
