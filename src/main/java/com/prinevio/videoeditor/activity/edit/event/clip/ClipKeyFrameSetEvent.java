/*
 * Clip-change event signalling that a key frame was set on a clip, always created with a null
 * publisher.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipKeyFrameSetEvent extends ClipChangedEventBase {
    public ClipKeyFrameSetEvent(ClipBase clipBase) {
        super(null, clipBase);
    }
}
