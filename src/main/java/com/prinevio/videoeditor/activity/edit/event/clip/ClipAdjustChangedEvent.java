/*
 * Clip-change event naming, through adjustId, which adjust setting changed. The publisher is
 * always null because the constructor hardcodes it.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipAdjustChangedEvent extends ClipChangedEventBase {
    public final String adjustId;

    public ClipAdjustChangedEvent(ClipBase clipBase, String adjustId) {
        super(null, clipBase);
        this.adjustId = adjustId;
    }
}
