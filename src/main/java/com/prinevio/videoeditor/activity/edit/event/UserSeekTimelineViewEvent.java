/*
 * Immutable event carrying the timeline position curGlbTime and a shouldBlock flag; its publisher
 * is always null.
 */
package com.prinevio.videoeditor.activity.edit.event;

/**
 * 时间轴 - 时间轴位置改变事件（用户 seek 时）.
 */
public class UserSeekTimelineViewEvent extends EventBase {
    public final long curGlbTime;
    public final boolean shouldBlock;

    public UserSeekTimelineViewEvent(long curGlbTime, boolean shouldBlock) {
        super(null);
        this.curGlbTime = curGlbTime;
        this.shouldBlock = shouldBlock;
    }
}
