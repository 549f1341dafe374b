/*
 * Animation listener that holds a circle progress view. All three callbacks are empty, so
 * attaching it only keeps the view reachable.
 */
package dialog;

import android.view.animation.Animation;

import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressView;

public class ProgressAnimListener implements Animation.AnimationListener {
    public final HTCircleProgressView progressView;

    public ProgressAnimListener(HTCircleProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
