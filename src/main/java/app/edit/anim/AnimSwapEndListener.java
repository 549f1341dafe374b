/*
 * Runs when the param swap animation ends. It exchanges the primary and secondary param views,
 * hides the one that is now secondary, clears the selector's animator and then runs the optional
 * end action.
 */
package app.edit.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamEditView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamItemSelector;

public class AnimSwapEndListener extends AnimatorListenerAdapter {
    public final AnimParamItemSelector editView;
    public final Runnable endAction;

    public AnimSwapEndListener(AnimParamItemSelector editView, Runnable endAction) {
        this.editView = editView;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        AnimParamEditView temp = editView.editView.primaryParamView;
        editView.editView.primaryParamView = editView.editView.secondaryParamView;
        editView.editView.secondaryParamView = temp;
        // Because the swap comes first, the view that was primary during the animation is the one
        // set to GONE, and endAction sees the new primary.
        editView.editView.secondaryParamView.setVisibility(View.GONE);
        editView.animator = null;
        if (endAction != null) {
            endAction.run();
        }
    }
}
