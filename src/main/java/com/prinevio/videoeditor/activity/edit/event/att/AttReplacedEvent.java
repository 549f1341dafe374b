/*
 * Immutable event naming the attachment that was replaced, origAtt, and its replacement, newAtt,
 * plus the publisher; it extends EventBase directly, so it has no single att field.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * Att 替换事件.
 */
public class AttReplacedEvent extends EventBase {
    public final AttachmentBase origAtt;
    public final AttachmentBase newAtt;

    public AttReplacedEvent(Object publisher, AttachmentBase origAtt, AttachmentBase newAtt) {
        super(publisher);
        this.origAtt = origAtt;
        this.newAtt = newAtt;
    }
}
