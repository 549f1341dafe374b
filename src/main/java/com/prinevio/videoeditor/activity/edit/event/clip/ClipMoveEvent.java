/*
 * Clip-change event for a clip move, forwarding the publisher and clip to the base.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipMoveEvent extends ClipChangedEventBase {
    public ClipMoveEvent(Object publisher, ClipBase clipBase) {
        super(publisher, clipBase);
    }
}
