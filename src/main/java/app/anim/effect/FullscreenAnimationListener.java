/*
 * Per-frame update for ResultActivity's fullscreen transition. Each animated value becomes the
 * video container's height. The caller's bounds Rect is then refitted in place from the container
 * width, that height and the media aspect ratio, and is overwritten on every frame. The
 * SurfaceView keeps its layout size during the animation and is only scaled so it looks like those
 * bounds. The fullscreen flag picks which stored surface size is the scaling base.
 */
package app.anim.effect;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;

import math.MathUtils;

import com.prinevio.videoeditor.activity.ResultActivity;

import java.util.Objects;

import preview.PreviewController;

/**
 * ResultActivity 切换全屏时的动画更新监听器。
 * 根据动画当前值更新视频容器高度、视频渲染区域和 SurfaceView 缩放。
 */
public final class FullscreenAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final ResultActivity activity;
    public final Rect bounds;
    public final boolean fullscreen;

    public FullscreenAnimationListener(ResultActivity activity, Rect bounds, boolean fullscreen) {
        this.activity = activity;
        this.bounds = bounds;
        this.fullscreen = fullscreen;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ResultActivity activity = this.activity;
        Rect bounds = this.bounds;
        boolean fullscreen = this.fullscreen;

        int c = ResultActivity.DEFAULT_FLAG;
        Objects.requireNonNull(activity);

        /* 获取当前动画帧值（容器高度） */
        int v = (int) animator.getAnimatedValue();

        /* 更新容器布局参数高度 */
        ViewGroup.LayoutParams layoutParams = activity.flSvContainer.getLayoutParams();
        // The animator must produce int values; a float animator fails the cast above with
        // ClassCastException.
        layoutParams.height = v;
        activity.flSvContainer.setLayoutParams(layoutParams);

        /* 根据容器尺寸和媒体宽高比计算视频渲染边界 */
        MathUtils.AspectRatioFitter.fit(bounds, activity.flSvContainer.getWidth(),
                layoutParams.height, activity.mediaMetadata.fixedA());

        Log.e(activity.tag, "setFullscreen: animV->" + v + " " + bounds);

        /* 根据全屏状态设置 SurfaceView 缩放 */
        if (fullscreen) {
            // With fullscreen true, the scale base is the normal surface size. For example, bounds
            // 1080 wide over a normal width of 540 gives scaleX 2.0.
            activity.sv.setScaleX((bounds.width() * 1.0f) / activity.normalSvWidth);
            activity.sv.setScaleY((bounds.height() * 1.0f) / activity.normalSvHeight);
        } else {
            // Otherwise the base is the fullscreen surface size, so bounds smaller than it give
            // scales below 1.
            activity.sv.setScaleX((bounds.width() * 1.0f) / activity.fullScreenSvWidth);
            activity.sv.setScaleY((bounds.height() * 1.0f) / activity.fullScreenSvHeight);
        }

        PreviewController player = activity.player;
        // player is null once ResultSurfaceCallback has released it after the surface is
        // destroyed, and resuming is skipped then.
        if (player != null) {
            player.resumePlayback();
        }
    }
}
