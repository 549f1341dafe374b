/*
 * Attachment-change event adding no fields; only its type sets it apart from the other
 * AttChangedEventBase subclasses.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 动画改变事件.
 */
public class AttAnimChangedEvent extends AttChangedEventBase {
    public AttAnimChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
