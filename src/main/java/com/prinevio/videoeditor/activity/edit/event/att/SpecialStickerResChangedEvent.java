/*
 * Attachment-change event for a special sticker resource change, forwarding the publisher and
 * attachment unchanged to the base constructor.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

public class SpecialStickerResChangedEvent extends AttChangedEventBase {
    public SpecialStickerResChangedEvent(Object publisher, AttachmentBase attachmentBase) {
        super(publisher, attachmentBase);
    }
}
