/*
 * Immutable event with a touching flag and curGlbTime; the constructor takes touching first, and
 * its publisher is always null.
 */
package com.prinevio.videoeditor.activity.edit.event;

/**
 * 时间轴 - 用户 touch 时间轴事件.
 */
public class UserTouchTimelineViewEvent extends EventBase {
    public final long curGlbTime;
    public final boolean touching;

    public UserTouchTimelineViewEvent(boolean touching, long curGlbTime) {
        super(null);
        this.touching = touching;
        this.curGlbTime = curGlbTime;
    }
}
