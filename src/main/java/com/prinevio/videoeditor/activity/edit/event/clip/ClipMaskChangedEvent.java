/*
 * Clip-change event for a mask change, forwarding the publisher and clip to the base.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipMaskChangedEvent extends ClipChangedEventBase {
    public ClipMaskChangedEvent(Object publisher, ClipBase clipBase) {
        super(publisher, clipBase);
    }
}
