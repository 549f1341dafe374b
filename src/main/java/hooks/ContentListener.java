package hooks;

import android.animation.ValueAnimator;

/**
 * Starts the scroll of the refresh content that follows the release animation
 * (refresh.ScrollHelper).
 */
public interface ContentListener {
    ValueAnimator.AnimatorUpdateListener startAutoScroll(int offset);
}
