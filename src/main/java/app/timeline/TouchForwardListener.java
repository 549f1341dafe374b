/*
 * Routes every touch on its view to the bubble's onTouchDrag with true, and returns that result as
 * whether the event was consumed.
 */
package app.timeline;

import android.view.MotionEvent;
import android.view.View;

import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;

public  final class TouchForwardListener implements View.OnTouchListener {
    public final AttachmentBubbleView target;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return this.target.onTouchDrag(event, true);
    }

    public TouchForwardListener(AttachmentBubbleView target) {
        this.target = target;
    }
}
