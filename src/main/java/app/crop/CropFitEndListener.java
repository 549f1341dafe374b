/*
 * Turns touch input on the view's activity back on when the fling animation ends, undoing the
 * setTouchEnabled(false) in onCropFling.
 */
package app.crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class CropFitEndListener extends AnimatorListenerAdapter {
  public final CropGestureHandler owner;

  public CropFitEndListener(CropGestureHandler owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    super.onAnimationEnd(animator);
    owner.view.activity.setTouchEnabled(true);
  }
}
