/*
 * Clip-change event for a filter change, always created with a null publisher.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipFilterChangedEvent extends ClipChangedEventBase {
    public ClipFilterChangedEvent(ClipBase clipBase) {
        super(null, clipBase);
    }
}
