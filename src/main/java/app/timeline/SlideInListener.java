/*
 * Per animation frame, moves the whole clip track to one shared y: tailSpace, the mute views,
 * every clip view with its transitions, the add-clip button and the clip-move view all follow it,
 * so they stay aligned while the track slides down from CLIP_TOP.
 */
package app.timeline;

import android.animation.ValueAnimator;

import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

public final class SlideInListener implements ValueAnimator.AnimatorUpdateListener {
    public final TimeLineView timeLine;
    public final float delta;

    public SlideInListener(TimeLineView timeLine, float delta) {
        this.timeLine = timeLine;
        this.delta = delta;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Animated value 0 puts the track at CLIP_TOP and value 1 at CLIP_TOP + delta.
        float y = (Float) animation.getAnimatedValue() * delta + TimelineLayout.CLIP_TOP;
        timeLine.tailSpace.setY(y);
        timeLine.layoutMuteViews(y);
        for (TimelineClipView clipView : timeLine.clipViews) {
            clipView.setY(y);
            clipView.layoutTransitionsView();
        }
        timeLine.addClipButton.setY((TimelineLayout.TRACK_HEIGHT - TimelineLayout.CLIP_HEIGHT) / 2.0F + y);
        timeLine.clipMoveView.setY(y - TimelineLayout.LINE_WIDTH);
    }
}
