/*
 * Clip-change event for an opacity change, always created with a null publisher.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipOpacityChangedEvent extends ClipChangedEventBase {
    public ClipOpacityChangedEvent(ClipBase clipBase) {
        super(null, clipBase);
    }
}
