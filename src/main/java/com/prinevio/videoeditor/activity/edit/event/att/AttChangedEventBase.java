/*
 * Base for events about one attachment: it pairs the attachment with the publisher kept by
 * EventBase, and since it is not abstract it can be created directly.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

public class AttChangedEventBase extends EventBase {
    public final AttachmentBase att;

    public AttChangedEventBase(Object publisher, AttachmentBase att) {
        super(publisher);
        this.att = att;
    }
}
