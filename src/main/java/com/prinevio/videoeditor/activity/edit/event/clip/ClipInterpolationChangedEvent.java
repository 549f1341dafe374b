/*
 * Clip-change event for an interpolation change, forwarding the publisher and clip to the base.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipInterpolationChangedEvent extends ClipChangedEventBase {
    public ClipInterpolationChangedEvent(Object publisher, ClipBase clipBase) {
        super(publisher, clipBase);
    }
}
