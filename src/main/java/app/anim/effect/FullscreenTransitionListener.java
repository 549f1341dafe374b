/*
 * Finishes a fullscreen toggle on ResultActivity when the size animation ends. It drops the
 * per-frame SurfaceView scaling set by FullscreenAnimationListener and clears the animator
 * reference. It then records the new fullscreen state and either hides the play controls and frees
 * the container from nav_bar, or shows them and puts the container back below nav_bar. Finally it
 * posts a follow-up task to the container and resumes playback if a player exists.
 */
package app.anim.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.ResultActivity;

import preview.PreviewController;

/**
 * 全屏切换动画结束监听器。
 * 在全屏/退出全屏动画结束后，恢复 SurfaceView 缩放，
 * 并调整控制栏和容器布局。
 */
public class FullscreenTransitionListener extends AnimatorListenerAdapter {

    public final ResultActivity activity;
    public final boolean enterFullscreen;

    public FullscreenTransitionListener(ResultActivity activity, boolean enterFullscreen) {
        this.activity = activity;
        this.enterFullscreen = enterFullscreen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        /* 重置 SurfaceView 缩放为 1.0 */
        activity.sv.setScaleX(1.0f);
        // Scale must return to 1 before the new layout takes effect; otherwise the last frame's
        // scale would be applied again on top of the resized surface.
        activity.sv.setScaleY(1.0f);

        /* 清理动画引用 */
        activity.sizeAnimator = null;

        activity.setWaitScreen(true);

        /* 更新全屏状态 */
        activity.fullScreen = enterFullscreen;

        // This tests the field that was just assigned, so the branch always follows
        // enterFullscreen.
        if (activity.fullScreen) {
            /* 进入全屏：隐藏控制栏，移除容器约束 */
            activity.videoPlayControlView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.flSvContainer.getLayoutParams();
            // Removing BELOW frees the container from nav_bar; adding it back places the container
            // below nav_bar.
            lp.removeRule(RelativeLayout.BELOW);
            // Layout params are set again after changing the rule so the view lays itself out with
            // the new rules.
            activity.flSvContainer.setLayoutParams(lp);
        } else {
            /* 退出全屏：显示控制栏，恢复容器约束 */
            activity.videoPlayControlView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.flSvContainer.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, R.id.nav_bar);
            activity.flSvContainer.setLayoutParams(lp);
        }

        // Posted to the container's message queue, so it runs later on the UI thread rather than
        // inside this callback.
        activity.flSvContainer.post(new androidx.activity.g_2(activity, 2));

        PreviewController player = activity.player;
        // player is null after the surface has been destroyed, and resuming is skipped in that
        // case.
        if (player != null) {
            player.resumePlayback();
        }
    }
}
