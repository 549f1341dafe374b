/*
 * Attachment-change event with no fields of its own; the subclass type is the only extra
 * information.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 混合模式改变事件.
 */
public class AttBlendChangedEvent extends AttChangedEventBase {
    public AttBlendChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
