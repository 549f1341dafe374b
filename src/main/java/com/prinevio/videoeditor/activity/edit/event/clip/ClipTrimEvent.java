/*
 * Event for a clip trim, carrying the clip as clipInfo and an isLeftTrim flag saying whether the
 * left side was trimmed. It uses a null publisher.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipTrimEvent extends EventBase {
    public final ClipBase clipInfo;
    public final boolean isLeftTrim;

    public ClipTrimEvent(ClipBase clipBase, boolean isLeftTrim) {
        super(null);
        this.clipInfo = clipBase;
        this.isLeftTrim = isLeftTrim;
    }
}
