/*
 * Clip-change event for a background change; its publisher is always null.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipBgChangedEvent extends ClipChangedEventBase {
    public ClipBgChangedEvent(ClipBase clipBase) {
        super(null, clipBase);
    }
}
