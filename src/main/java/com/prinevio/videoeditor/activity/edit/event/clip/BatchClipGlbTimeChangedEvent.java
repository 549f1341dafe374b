/*
 * Event carrying the clips whose Glb time changed together, created with a null publisher. The
 * list reference is stored as given, not copied.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

import java.util.List;

public class BatchClipGlbTimeChangedEvent extends EventBase {
    public final List<ClipBase> clips;

    public BatchClipGlbTimeChangedEvent(List<ClipBase> list) {
        super(null);
        this.clips = list;
    }
}
