/*
 * Clip-change event for an fx change, always created with a null publisher.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipFxChangedEvent extends ClipChangedEventBase {
    public ClipFxChangedEvent(ClipBase clipBase) {
        super(null, clipBase);
    }
}
