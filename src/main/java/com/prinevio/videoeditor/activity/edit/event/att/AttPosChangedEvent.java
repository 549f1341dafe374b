/*
 * Attachment-change event that lets the caller set EventBase's shouldCallSuperUpdate flag, which
 * otherwise starts true.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

public class AttPosChangedEvent extends AttChangedEventBase {
    public AttPosChangedEvent(Object publisher, AttachmentBase att, boolean shouldCallSuperUpdate) {
        super(publisher, att);
        this.shouldCallSuperUpdate = shouldCallSuperUpdate;
    }
}
