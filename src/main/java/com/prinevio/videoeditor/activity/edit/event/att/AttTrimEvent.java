/*
 * Attachment-change event with a null publisher plus a final isLeftTrim flag set at construction.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 修剪事件
 */
public class AttTrimEvent extends AttChangedEventBase {

    public final boolean isLeftTrim;

    public AttTrimEvent(AttachmentBase att, boolean isLeftTrim){
        super(null, att);
        this.isLeftTrim = isLeftTrim;
    }
}
