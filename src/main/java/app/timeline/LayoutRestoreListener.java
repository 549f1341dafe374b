/*
 * Handles the end of a clip layout animation on the timeline view. It refreshes the whole timeline
 * when no update is in progress, or otherwise puts the clips back at their recorded starting X
 * positions, and then cancels the stored animator.
 */
package app.timeline;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

public class LayoutRestoreListener extends AnimatorListenerAdapter {
    public final ValueAnimator animator;
    public final TimeLineView timeLineView;
    public final float[] startXs;

    public LayoutRestoreListener(TimeLineView timeLineView, float[] startXs, ValueAnimator animator) {
        this.timeLineView = timeLineView;
        this.startXs = startXs;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (!this.timeLineView.isUpdating) {
            this.timeLineView.refreshTimeline();
        } else {
            // startXs is read by the same index as clipViews, so it must hold at least one entry
            // per clip; the clip being dragged is skipped and keeps its current position.
            for (int i = 0; i < this.timeLineView.clipViews.size(); i++) {
                TimelineClipView clipView = this.timeLineView.clipViews.get(i);
                if (clipView != this.timeLineView.draggingClipView) {
                    clipView.setX(this.startXs[i]);
                }
            }
        }
        this.animator.cancel();
    }
}
