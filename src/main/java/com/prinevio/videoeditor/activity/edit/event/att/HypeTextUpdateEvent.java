package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

public class HypeTextUpdateEvent extends AttChangedEventBase {
    public int opActionType;

    /**
     * Shorthand for the three-argument form, with opActionType fixed at 0; the field stays mutable
     * afterwards.
     */
    public HypeTextUpdateEvent(Object obj, AttachmentBase attachmentBase) {
        this(obj, 0, attachmentBase);
    }

    public HypeTextUpdateEvent(Object obj, int opActionType, AttachmentBase attachmentBase) {
        super(obj, attachmentBase);
        this.opActionType = opActionType;
    }
}
