/*
 * Clip-change event for a motion blur change, forwarding the publisher and clip to the base.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipMotionBlurChangedEvent extends ClipChangedEventBase {
    public ClipMotionBlurChangedEvent(Object publisher, ClipBase clipBase) {
        super(publisher, clipBase);
    }
}
