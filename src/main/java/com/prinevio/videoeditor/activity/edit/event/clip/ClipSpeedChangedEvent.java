/*
 * Clip-change event for a speed change, forwarding the publisher and clip to the base.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipSpeedChangedEvent extends ClipChangedEventBase {
    public ClipSpeedChangedEvent(Object publisher, ClipBase clipBase) {
        super(publisher, clipBase);
    }
}
