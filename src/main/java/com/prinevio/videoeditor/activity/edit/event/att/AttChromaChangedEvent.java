/*
 * Attachment-change event that passes publisher and attachment straight to its base and adds
 * nothing else.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 色度抠图改变事件.
 */
public class AttChromaChangedEvent extends AttChangedEventBase {
    public AttChromaChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
