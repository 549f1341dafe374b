package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipDeletedEvent extends EventBase {
    public final ClipBase clip;

    public ClipDeletedEvent(Object publisher, ClipBase clipBase) {
        // The publisher parameter is ignored: the base always receives null here.
        super(null);
        this.clip = clipBase;
    }
}
