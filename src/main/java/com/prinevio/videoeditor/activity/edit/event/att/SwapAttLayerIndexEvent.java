/*
 * Plain holder of the two attachments whose layer indices are swapped. Unlike its siblings, it
 * extends no event base and has no publisher.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

public class SwapAttLayerIndexEvent {
    public AttachmentBase att1;
    public AttachmentBase att2;

    public SwapAttLayerIndexEvent(AttachmentBase att1, AttachmentBase att2) {
        this.att1 = att1;
        this.att2 = att2;
    }
}
