package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipDeletedEvent extends EventBase {
    public final ClipBase clip;

    public ClipDeletedEvent(Object obj, ClipBase clipBase) {
        // The obj parameter is ignored: the base always receives null here.
        super(null);
        this.clip = clipBase;
    }
}
