/*
 * Clip-change event for an animation change, forwarding the publisher and clip to the shared clip
 * event base.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipAnimChangedEvent extends ClipChangedEventBase {
    public ClipAnimChangedEvent(Object publisher, ClipBase clipBase) {
        super(publisher, clipBase);
    }
}
