/*
 * Clip-change event for a TranDu change of one clip, always created with a null publisher.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipTranDuChangedEvent extends ClipChangedEventBase {
    public ClipTranDuChangedEvent(ClipBase clipBase) {
        super(null, clipBase);
    }
}
