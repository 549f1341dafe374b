/*
 * Slides each attachment bubble horizontally, pairing the views in attachmentViews iteration order
 * with the entries of startX and endX, so both arrays must be at least as long as that list.
 */
package app.timeline;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import java.util.Iterator;

public final class ThumbMoveListener implements ValueAnimator.AnimatorUpdateListener {
    public final TimeLineView timeLine;
    public final float[] startX;
    public final float[] endX;

    public ThumbMoveListener(TimeLineView timeLine, float[] startX, float[] endX) {
        this.timeLine = timeLine;
        this.startX = startX;
        this.endX = endX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The fraction is raw play time over duration, so the animator's interpolator is not
        // applied; at fraction 0 a view sits at startX[i] and at 1 at startX[i] + endX[i], so endX
        // holds offsets added to the start.
        float fraction = (float) animation.getCurrentPlayTime() / animation.getDuration();
        Iterator<AttachmentBubbleView> iterator = timeLine.attachmentViews.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            FrameLayout layout = iterator.next();
            float start = startX[index];
            layout.setX(endX[index] * fraction + start);
            index++;
        }
    }
}
