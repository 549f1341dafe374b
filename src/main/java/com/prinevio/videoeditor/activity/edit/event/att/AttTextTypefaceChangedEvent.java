/*
 * Attachment-change event that adds no fields; its constructor only passes publisher and
 * attachment to the base.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 文本字体改变事件.
 */
public class AttTextTypefaceChangedEvent extends AttChangedEventBase {
    public AttTextTypefaceChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
