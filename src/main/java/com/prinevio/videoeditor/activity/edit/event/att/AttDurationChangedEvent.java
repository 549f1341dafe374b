/*
 * Attachment-change event that redeclares att, hiding the base field; both are set to the same
 * object, so reads through either type agree.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 时长改变事件.
 */
public class AttDurationChangedEvent extends AttChangedEventBase {
    public final AttachmentBase att;

    public AttDurationChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
        this.att = att;
    }
}
