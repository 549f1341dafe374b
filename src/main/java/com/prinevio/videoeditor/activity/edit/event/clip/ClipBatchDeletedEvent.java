/*
 * Event listing clips deleted together, created with a null publisher and holding the caller's
 * list directly.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

import java.util.List;

public class ClipBatchDeletedEvent extends EventBase {
    public final List<ClipBase> clips;

    public ClipBatchDeletedEvent(List<ClipBase> list) {
        super(null);
        this.clips = list;
    }
}
