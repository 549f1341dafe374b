/*
 * Shared base for single-clip events. It passes the publisher up to EventBase and keeps the
 * affected clip in a final field.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

public class ClipChangedEventBase extends EventBase {
    public final ClipBase clip;

    public ClipChangedEventBase(Object publisher, ClipBase clipBase) {
        super(publisher);
        this.clip = clipBase;
    }
}
