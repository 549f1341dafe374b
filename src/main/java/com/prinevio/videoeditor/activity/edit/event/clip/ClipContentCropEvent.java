/*
 * Clip-change event for a content crop, passing the publisher and clip unchanged to the base.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipContentCropEvent extends ClipChangedEventBase {
    public ClipContentCropEvent(Object publisher, ClipBase clipBase) {
        super(publisher, clipBase);
    }
}
