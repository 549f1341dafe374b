/*
 * Attachment-change event for text alignment. Besides the publisher and attachment, it sets the
 * inherited shouldCallSuperUpdate flag from the caller's argument.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

public class NormalTextAlignmentChangedEvent extends AttChangedEventBase {
    public NormalTextAlignmentChangedEvent(Object publisher, AttachmentBase attachmentBase, boolean shouldCallSuperUpdate) {
        super(publisher, attachmentBase);
        this.shouldCallSuperUpdate = shouldCallSuperUpdate;
    }
}
