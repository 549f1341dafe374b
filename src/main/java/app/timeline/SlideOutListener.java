/*
 * Per animation frame, places tailSpace, the mute views, every clip view with its transitions, the
 * add-clip button and the clip-move view at one shared y, so the whole track moves up together
 * from ATTACHMENT_TOP.
 */
package app.timeline;

import android.animation.ValueAnimator;

import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

public final class SlideOutListener implements ValueAnimator.AnimatorUpdateListener {
    public final TimeLineView timeLine;
    public final float delta;

    public SlideOutListener(TimeLineView timeLine, float delta) {
        this.timeLine = timeLine;
        this.delta = delta;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        // Value 0 gives ATTACHMENT_TOP and value 1 gives ATTACHMENT_TOP - delta.
        float y = TimelineLayout.ATTACHMENT_TOP - progress * delta;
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
