/*
 * Event for a clip split, holding motherClip and newClip as two final references. It is always
 * created with a null publisher.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipSplitEvent extends EventBase {
    public final ClipBase motherClip;
    public final ClipBase newClip;

    public ClipSplitEvent(ClipBase motherClip, ClipBase newClip) {
        super(null);
        this.motherClip = motherClip;
        this.newClip = newClip;
    }
}
