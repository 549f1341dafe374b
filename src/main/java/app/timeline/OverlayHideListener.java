/*
 * Completes the fade-out of the timeline's progress overlay by resetting the overlay view and
 * allowing the panel to be built again.
 */
package app.timeline;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

/**
 * When the fade-out ends, hides progressView, restores its alpha to 1 and sets canBuildPanel.
 */
public class OverlayHideListener extends AnimatorListenerAdapter {
    public final TimeLineView timeLineView;

    public OverlayHideListener(TimeLineView timeLineView) {
        this.timeLineView = timeLineView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // With no progressView there is nothing to reset, and canBuildPanel stays unchanged.
        if (this.timeLineView.progressView == null) {
            return;
        }
        try {
            this.timeLineView.progressView.setVisibility(View.INVISIBLE);
            // Alpha goes back to 1 so the overlay is opaque the next time it is made visible; any
            // exception here is printed and swallowed.
            this.timeLineView.progressView.setAlpha(1.0f);
            this.timeLineView.canBuildPanel = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
