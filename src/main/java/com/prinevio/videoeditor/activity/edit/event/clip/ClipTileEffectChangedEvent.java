/*
 * Clip-change event for a tile effect change, forwarding the publisher and clip to the base.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipTileEffectChangedEvent extends ClipChangedEventBase {
    public ClipTileEffectChangedEvent(Object publisher, ClipBase clipBase) {
        super(publisher, clipBase);
    }
}
