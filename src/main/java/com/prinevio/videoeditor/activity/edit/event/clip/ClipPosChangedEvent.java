/*
 * Clip-change event for a position change. It also sets the inherited shouldCallSuperUpdate flag
 * from the caller's argument.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipPosChangedEvent extends ClipChangedEventBase {
    public ClipPosChangedEvent(Object publisher, ClipBase clipBase, boolean shouldCallSuperUpdate) {
        super(publisher, clipBase);
        this.shouldCallSuperUpdate = shouldCallSuperUpdate;
    }
}
