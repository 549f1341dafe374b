/*
 * Attachment-change event adding no fields; its constructor simply forwards both arguments.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

public class AttInterpolationFuncChangedEvent extends AttChangedEventBase {
    public AttInterpolationFuncChangedEvent(Object publisher, AttachmentBase att) {
        super(publisher, att);
    }
}
