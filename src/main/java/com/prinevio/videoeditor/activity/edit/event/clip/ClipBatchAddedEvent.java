/*
 * Event for several clips added at once, together with an index, built with a null publisher. The
 * list reference is kept exactly as passed.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

import java.util.List;

public class ClipBatchAddedEvent extends EventBase {
    public final List<ClipBase> clips;
    public final int index;

    public ClipBatchAddedEvent(List<ClipBase> list, int index) {
        super(null);
        this.clips = list;
        this.index = index;
    }
}
