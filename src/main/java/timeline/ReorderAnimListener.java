package timeline;

import android.animation.ValueAnimator;

import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

/**
 * Moves the clip tiles of the sort mode towards their new slots while the order changes: each
 * tile goes from its start X by its delta times the animated fraction. Both arrays are indexed
 * like clipViews.
 */
public final class ReorderAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final TimeLineView timeLine;
    public final float[] startXs;
    public final float[] deltaXs;

    public ReorderAnimListener(TimeLineView timeLine, float[] startXs, float[] deltaXs) {
        this.timeLine = timeLine;
        this.startXs = startXs;
        this.deltaXs = deltaXs;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        for (int i = 0; i < timeLine.clipViews.size() && i < startXs.length; i++) {
            TimelineClipView clipView = timeLine.clipViews.get(i);
            // The dragged tile follows the finger, not the animation.
            if (clipView != timeLine.draggingClipView) {
                clipView.setX(startXs[i] + deltaXs[i] * fraction);
            }
        }
    }
}
