/*
 * Event with a null publisher holding a list of attachments in a public, non-final field; the list
 * is kept by reference, so the caller's later changes show through.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import java.util.List;

public class BatchAttGlbTimeChangedEvent extends EventBase{

    public List<AttachmentBase> attList;
    public BatchAttGlbTimeChangedEvent(List<AttachmentBase> attList) {
        super(null);
        this.attList = attList;
    }
}
