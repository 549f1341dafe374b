/*
 * Attachment-change event with no fields of its own; only its type distinguishes it.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * att 文本属性变化事件
 */
public class AttTextParamsChangedEvent extends AttChangedEventBase {
    public AttTextParamsChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
