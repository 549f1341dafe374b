/*
 * Clip-change event for undoing a clip split, always created with a null publisher.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class UndoSplitClipEvent extends ClipChangedEventBase {
    public UndoSplitClipEvent(ClipBase clipBase) {
        super(null, clipBase);
    }
}
