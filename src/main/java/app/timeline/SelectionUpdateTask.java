/*
 * Applies a selection change to the timeline's playhead markers: each attachment bar and each clip
 * view gets its playhead flag set and is updated to the timeline's currentTime. A single selected
 * flag covers both lists, so one run can light the matching attachment and the matching clip
 * together, and a false flag turns every playhead off.
 */
package app.timeline;

import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;
import com.prinevio.videoeditor.widget.timelineview.TimelineItemView;

public final class SelectionUpdateTask implements Runnable {
    public final TimeLineView timeLineView;
    public final int attachmentId;
    public final boolean selected;
    public final int clipId;

    @Override
    public final void run() {
        TimeLineView view = this.timeLineView;
        int attachmentId = this.attachmentId;
        boolean selected = this.selected;
        int clipId = this.clipId;

        // Every bubble is visited, and at most the one with attachmentId shows the playhead.
        for (AttachmentBubbleView bubble : view.attachmentViews) {
            // A bubble whose attachment id differs, or any bubble when selected is false, has its
            // playhead turned off but still gets updateSeekLine with currentTime.
            if (bubble.getAttachment().id != attachmentId || !selected) {
                TimelineItemView bar = bubble.getAttachmentBar();
                long time = view.currentTime;
                bar.playheadEnabled = false;
                bar.updateSeekLine(time);
                continue;
            }
            TimelineItemView bar = bubble.getAttachmentBar();
            long time = view.currentTime;
            bar.playheadEnabled = selected;
            bar.updateSeekLine(time);
            continue;
        }

        for (TimelineClipView clipView : view.clipViews) {
            // Clips follow the same rule with clipId: only a match with selected true shows the
            // playhead, and every clip gets updatePlayhead.
            if (clipView.getClipInfo().id == clipId && selected) {
                long time = view.currentTime;
                clipView.showPlayhead = selected;
                clipView.updatePlayhead(time);
                continue;
            }
            long time = view.currentTime;
            clipView.showPlayhead = false;
            clipView.updatePlayhead(time);
        }
    }

    public SelectionUpdateTask(TimeLineView timeLineView, int attachmentId, boolean selected, int clipId) {
        this.timeLineView = timeLineView;
        this.attachmentId = attachmentId;
        this.selected = selected;
        this.clipId = clipId;
    }
}
