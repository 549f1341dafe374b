/*
 * Ties the lifetime of ResultActivity's player to its SurfaceView. When the surface appears, a new
 * MediaFileClip is built from the activity's media metadata. It receives the surface size on each
 * change. When the surface goes away, it is unhooked, released and cleared, and the play button
 * state is reset.
 */
package app.anim.effect;

import android.view.SurfaceHolder;

import app.timeline2.MediaFileClip;

import com.prinevio.videoeditor.activity.ResultActivity;

/**
 * ResultActivity 的 SurfaceView 生命周期回调。
 * 当 Surface 创建/变化时配置播放器渲染输出，
 * Surface 销毁时清理播放器资源。
 */
public class ResultSurfaceCallback implements SurfaceHolder.Callback {

    public final ResultActivity activity;

    public ResultSurfaceCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This relies on surfaceCreated having created player first, which SurfaceHolder's
        // callback order provides.
        activity.player.setPreviewSurface(holder.getSurface(), width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        activity.player = new MediaFileClip(activity.mediaMetadata);
        // The view's current size is used here because surfaceChanged supplies the exact surface
        // size afterwards.
        activity.player.setPreviewSurface(holder.getSurface(), activity.sv.getWidth(), activity.sv.getHeight());
        activity.player.addListener(activity.playerCallback);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The listener is removed and the surface detached before release, and the field is then
        // nulled, so later callbacks that check player skip it.
        activity.player.listeners.remove(activity.playerCallback);
        activity.player.setPreviewSurface(null, 0, 0);
        activity.player.release(null, null);
        activity.player = null;
        activity.videoPlayControlView.setPlayPauseBtnState(0);
    }
}
