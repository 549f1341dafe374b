/*
 * Event for transitions updated across several clips. It carries no data beyond the publisher
 * passed to EventBase.
 */
package com.prinevio.videoeditor.activity.edit.event.clip;

import com.prinevio.videoeditor.activity.edit.event.EventBase;

public class MultiClipTransitionUpdatedEvent extends EventBase {
    public MultiClipTransitionUpdatedEvent(Object publisher) {
        super(publisher);
    }
}
