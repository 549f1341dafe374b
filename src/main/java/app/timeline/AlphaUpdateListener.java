/*
 * Cross-fades an attachment bubble's parts on each animator frame: the bubble line and the
 * attachment bar take the animated alpha, and the background takes its complement, with the
 * visible flag choosing the direction.
 */
package app.timeline;

import android.animation.ValueAnimator;

import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;

import java.util.Objects;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AttachmentBubbleView target;
    public final boolean visible;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        AttachmentBubbleView bubble = this.target;
        boolean visible = this.visible;
        Objects.requireNonNull(bubble);
        float alpha = (Float)animator.getAnimatedValue();
        alpha = visible ? alpha : 1.0F - alpha;
        bubble.bubbleLine.setAlpha(alpha);
        bubble.backgroundView.setAlpha(1.0F - alpha);
        if (bubble.attachmentBar != null) {
            bubble.attachmentBar.setAlpha(alpha);
        }

    }

    public AlphaUpdateListener(AttachmentBubbleView target, boolean visible) {
        this.target = target;
        this.visible = visible;
    }
}
