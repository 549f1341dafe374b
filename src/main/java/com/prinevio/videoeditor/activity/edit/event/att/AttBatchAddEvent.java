/*
 * Event holding a publisher and a list of attachments; the list is the caller's own object, not a
 * copy, so its contents can still change.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import java.util.List;

/**
 * 多个 Att 批量添加事件.
 */
public class AttBatchAddEvent extends EventBase {
    public final List<AttachmentBase> atts;

    public AttBatchAddEvent(Object publisher, List<AttachmentBase> atts) {
        super(publisher);
        this.atts = atts;
    }
}
