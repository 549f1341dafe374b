/*
 * Immutable event carrying curGlbTime, whether the change came from a seek, and a shouldBlock
 * flag; its publisher is always null.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class GlbTimeChangedEvent extends EventBase {
    public final boolean bySeek;
    public final long curGlbTime;
    public final boolean shouldBlock;

    public GlbTimeChangedEvent(boolean bySeek, long curGlbTime, boolean shouldBlock) {
        super(null);
        this.bySeek = bySeek;
        this.curGlbTime = curGlbTime;
        this.shouldBlock = shouldBlock;
    }
}
