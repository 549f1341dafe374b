/*
 * Attachment-change event without extra fields; only the subclass type differs from its base.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 透明度改变事件.
 */
public class AttOpacityChangedEvent extends AttChangedEventBase {
    public AttOpacityChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
