/*
 * Event for one added clip together with its index, built with a null publisher. Both values are
 * final and set once at construction.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipAddedEvent extends EventBase {
    public final ClipBase clip;
    public final int index;

    public ClipAddedEvent(ClipBase clipBase, int index) {
        super(null);
        this.clip = clipBase;
        this.index = index;
    }
}
