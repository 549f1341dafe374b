/*
 * Attachment-change event that adds nothing to its base beyond its own type.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 文本内容变化事件.
 */
public class AttTextChangedEvent extends AttChangedEventBase {
    public AttTextChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
