/*
 * Clip-change event for a Glb time change of one clip, always created with a null publisher.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipGlbTimeChangedEvent extends ClipChangedEventBase {
    public ClipGlbTimeChangedEvent(ClipBase clipBase) {
        super(null, clipBase);
    }
}
