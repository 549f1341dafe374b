package ui.projectmenu;

import android.animation.ValueAnimator;

/**
 * Drives the mask's alpha while ProjectMenuPopup fades it in.
 */
public class FadeInListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProjectMenuPopup popup;

    public FadeInListener(ProjectMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        popup.bgMask.setAlpha((Float) animation.getAnimatedValue());
    }
}
