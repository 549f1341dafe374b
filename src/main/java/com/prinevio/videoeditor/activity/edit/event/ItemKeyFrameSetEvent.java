/*
 * Immutable event naming a timeline item, a key frame time kfTime and an add flag, along with the
 * object that published it.
 */
package com.prinevio.videoeditor.activity.edit.event;

import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

public class ItemKeyFrameSetEvent extends EventBase {
    public final boolean add;
    public final TimelineItemBase item;
    public final long kfTime;

    public ItemKeyFrameSetEvent(Object publisher, TimelineItemBase item, boolean add, long kfTime) {
        super(publisher);
        this.item = item;
        this.add = add;
        this.kfTime = kfTime;
    }
}
