/*
 * Starts a drag on an attachment bubble after a long press: it records the bubble's current X in
 * scrollOffset, calls vibrate with 60, and then calls beginDrag(true).
 */
package app.timeline;

import android.view.View;

import app.util.VibrationHelper;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;

public final class LongClickStartListener implements View.OnLongClickListener {
    public final AttachmentBubbleView target;

    @Override
    public final boolean onLongClick(View view) {
        AttachmentBubbleView bubble = this.target;
        bubble.scrollOffset = bubble.getX();
        VibrationHelper.getInstance().vibrate(60L);
        bubble.beginDrag(true);
        // Returning true marks the long click as consumed.
        return true;
    }

    public LongClickStartListener(AttachmentBubbleView target) {
        this.target = target;
    }
}
