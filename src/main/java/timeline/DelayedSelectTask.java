package timeline;

import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

/**
 * Posted by TimeLineView.selectItemDelayed: selects the item with the given id once the views
 * built for it are laid out. Mode 1 selects an attachment, any other mode a clip.
 */
public final class DelayedSelectTask implements Runnable {
    public final TimeLineView timeLineView;
    public final int id;
    public final boolean notify;
    public final int mode;

    public DelayedSelectTask(TimeLineView timeLineView, int id, boolean notify, int mode) {
        this.timeLineView = timeLineView;
        this.id = id;
        this.notify = notify;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            AttachmentBubbleView bubble = timeLineView.findAttachmentView(id);
            if (bubble != null) {
                timeLineView.selectAttachmentView(bubble, notify);
            }
        } else {
            TimelineClipView clipView = timeLineView.findClipView(id);
            if (clipView != null) {
                timeLineView.selectClipView(clipView, notify);
            }
        }
    }
}
