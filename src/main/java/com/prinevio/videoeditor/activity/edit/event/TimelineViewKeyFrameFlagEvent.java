/*
 * Immutable event tying a timeline item to a key frame time in timeUs and to whether that key
 * frame is the selected one, plus its publisher.
 */
package com.prinevio.videoeditor.activity.edit.event;

import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

public class TimelineViewKeyFrameFlagEvent extends EventBase {
    /**
     * 是否是当前选中的关键帧
     */
    public final boolean selected;
    public final TimelineItemBase timelineItemBase;
    public final long timeUs;

    public TimelineViewKeyFrameFlagEvent(Object publisher, TimelineItemBase item, long timeUs, boolean selected) {
        super(publisher);
        this.timelineItemBase = item;
        this.timeUs = timeUs;
        this.selected = selected;
    }

    /**
     * Builds text such as TimelineViewKeyFrameFlagEvent{timelineItemBase=<item text>,
     * timeUs=2000000, selected=true}; a null item prints as null, and the publisher is left out.
     */
    @Override
    public String toString() {
        return "TimelineViewKeyFrameFlagEvent{" +
                "timelineItemBase=" + timelineItemBase +
                ", timeUs=" + timeUs +
                ", selected=" + selected +
                '}';
    }
}
