/*
 * Attachment-change event that adds no state; only its type sets it apart.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

public class AttFilterChangedEvent extends AttChangedEventBase {
    public AttFilterChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
