/*
 * Immutable event carrying a single attachment; it extends EventBase directly, not the
 * attachment-change base, and its publisher is always null.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 已删除事件.
 */
public class AttDeletedEvent extends EventBase {
    public final AttachmentBase att;

    public AttDeletedEvent(AttachmentBase att) {
        super(null);
        this.att = att;
    }
}
