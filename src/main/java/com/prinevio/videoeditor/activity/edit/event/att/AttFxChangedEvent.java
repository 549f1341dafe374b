/*
 * Attachment-change event without extra fields; publisher and attachment go straight to the base.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 效果改变事件.
 */
public class AttFxChangedEvent extends AttChangedEventBase {
    public AttFxChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
