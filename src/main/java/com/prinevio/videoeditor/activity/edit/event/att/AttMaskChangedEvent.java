/*
 * Attachment-change event with no fields of its own; the type alone carries the extra meaning.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 蒙层改变事件.
 */
public class AttMaskChangedEvent extends AttChangedEventBase {
    public AttMaskChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
