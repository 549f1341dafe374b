/*
 * Attachment-change event with no fields of its own; its constructor forwards both arguments.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 速度改变事件.
 */
public class AttSpeedChangedEvent extends AttChangedEventBase {
    public AttSpeedChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
