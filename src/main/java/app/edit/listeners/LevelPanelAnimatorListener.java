/*
 * Clears the adjust panel's animator reference once an animation ends; Android also calls
 * onAnimationEnd after a cancel, so the field is cleared either way.
 */
package app.edit.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtLevelAdjustPanel;

public class LevelPanelAnimatorListener extends AnimatorListenerAdapter {
    public final SbtLevelAdjustPanel panel;

    public LevelPanelAnimatorListener(SbtLevelAdjustPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        panel.animator = null;
    }
}
