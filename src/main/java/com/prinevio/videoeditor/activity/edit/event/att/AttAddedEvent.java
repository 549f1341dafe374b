/*
 * Immutable event carrying one attachment; it extends EventBase directly rather than the
 * attachment-change base, and its publisher is always null.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 已添加事件.
 */
public class AttAddedEvent extends EventBase {
    public final AttachmentBase att;

    public AttAddedEvent(AttachmentBase att) {
        super(null);
        this.att = att;
    }
}
