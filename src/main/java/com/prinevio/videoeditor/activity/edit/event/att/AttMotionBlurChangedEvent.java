/*
 * Attachment-change event that forwards publisher and attachment to its base and adds nothing.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * 运动模糊改变事件
 */
public class AttMotionBlurChangedEvent extends AttChangedEventBase {
    public AttMotionBlurChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
