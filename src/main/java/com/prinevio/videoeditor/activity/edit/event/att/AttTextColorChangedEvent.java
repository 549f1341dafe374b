/*
 * Attachment-change event without extra state; publisher and attachment are handed to the base.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * att 文本颜色改变
 */
public class AttTextColorChangedEvent extends AttChangedEventBase {
    public AttTextColorChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
