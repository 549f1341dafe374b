/*
 * Holds a snapshot of the given attachments: later changes to the caller's list do not reach this
 * one, though the attachment objects themselves are shared.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个 Att 批量删除事件.
 */
public class AttBatchDeletedEvent extends EventBase {
    public final List<AttachmentBase> atts;

    public AttBatchDeletedEvent(List<AttachmentBase> atts) {
        super(null);
        // new ArrayList throws NullPointerException when atts is null, so a null list fails at
        // construction.
        this.atts = new ArrayList<>(atts);
    }
}
