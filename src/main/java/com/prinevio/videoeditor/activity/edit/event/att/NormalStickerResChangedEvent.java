/*
 * Attachment-change event for a normal sticker resource change, passing the publisher and
 * attachment straight to the shared base.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

public class NormalStickerResChangedEvent extends AttChangedEventBase {
    public NormalStickerResChangedEvent(Object publisher, AttachmentBase attachmentBase) {
        super(publisher, attachmentBase);
    }
}
