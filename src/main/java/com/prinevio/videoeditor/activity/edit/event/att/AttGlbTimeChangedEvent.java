/*
 * Attachment-change event with a null publisher whose own att field hides the inherited one; the
 * constructor sets both to the same attachment.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 时间变更事件.
 */
public class AttGlbTimeChangedEvent extends AttChangedEventBase {
    public final AttachmentBase att;

    public AttGlbTimeChangedEvent(AttachmentBase att){
        super(null, att);
        this.att = att;
    }
}
