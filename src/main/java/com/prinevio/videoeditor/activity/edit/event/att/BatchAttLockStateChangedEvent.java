/*
 * Event carrying a list of attachments whose lock state changed, built with a null publisher and
 * keeping the caller's list reference as passed.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import java.util.List;

public class BatchAttLockStateChangedEvent extends EventBase {
    public List<AttachmentBase> attList;

    public BatchAttLockStateChangedEvent(List<AttachmentBase> list) {
        super(null);
        this.attList = list;
    }
}
