/*
 * Attachment-change event for HypeText updates. The two-argument constructor delegates to the
 * three-argument one with opActionType 0, so callers that omit an action type get 0.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

public class HypeTextUpdateEvent extends AttChangedEventBase {
    public int opActionType;

    public HypeTextUpdateEvent(Object publisher, AttachmentBase attachmentBase) {
        this(publisher, 0, attachmentBase);
    }

    public HypeTextUpdateEvent(Object publisher, int opActionType, AttachmentBase attachmentBase) {
        super(publisher, attachmentBase);
        this.opActionType = opActionType;
    }
}
