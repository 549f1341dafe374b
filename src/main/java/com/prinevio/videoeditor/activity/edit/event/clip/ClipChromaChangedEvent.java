/*
 * Clip-change event for a chroma change, passing the publisher and clip unchanged to the base.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipChromaChangedEvent extends ClipChangedEventBase {
    public ClipChromaChangedEvent(Object publisher, ClipBase clipBase) {
        super(publisher, clipBase);
    }
}
