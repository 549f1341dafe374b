/*
 * Clip-change event for a video clip volume change. Its constructor accepts only a VideoClip,
 * though the inherited field stores it as ClipBase.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.model.project.clip.VideoClip;

public class VideoClipVolumeChangedEvent extends ClipChangedEventBase {
    public VideoClipVolumeChangedEvent(VideoClip videoClip) {
        super(null, videoClip);
    }
}
