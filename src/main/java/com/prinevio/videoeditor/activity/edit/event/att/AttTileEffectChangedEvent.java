/*
 * Attachment-change event with no extra state; both constructor arguments go to the base.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 铺满效果改变事件.
 */
public class AttTileEffectChangedEvent extends AttChangedEventBase {
    public AttTileEffectChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
