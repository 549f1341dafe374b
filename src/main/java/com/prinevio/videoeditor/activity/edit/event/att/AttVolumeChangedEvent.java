/*
 * Attachment-change event without fields of its own; the subclass type is the only difference.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 音量改变事件.
 */
public class AttVolumeChangedEvent extends AttChangedEventBase {
    public AttVolumeChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
