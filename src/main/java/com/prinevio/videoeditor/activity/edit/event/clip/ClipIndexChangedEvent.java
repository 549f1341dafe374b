/*
 * Event for a clip whose index changed. It extends EventBase directly rather than the clip base
 * and uses a null publisher.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipIndexChangedEvent extends EventBase {
    public final ClipBase clip;

    public ClipIndexChangedEvent(ClipBase clipBase) {
        super(null);
        this.clip = clipBase;
    }
}
