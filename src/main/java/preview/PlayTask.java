/*
 * Runs on the render thread at the start of a playback run and tells the render target the start
 * position, after making the preview surface current and preparing it. It does nothing unless all
 * three surface fields are set, and releaseSurface clears them. On failure it logs and makes the
 * placeholder surface current, so the GL context stays bound to a valid surface.
 */
package preview;

import android.util.Log;

public final class PlayTask implements Runnable {
    public final PreviewController controller;
    public final long position;

    @Override
    public final void run() {
        PreviewController controller = this.controller;
        long position = this.position;
        if (controller.surface != null && controller.eglSurface != null && controller.renderSurface != null) {
            try {
                try {
                    controller.eglCore.makeCurrent(controller.eglSurface);
                    controller.prepareSurface();
                    controller.renderTarget.onSeek(position);
                } catch (Exception exception) {
                    Log.e("PreviewController", "play: ", exception);
                    try {
                        controller.eglCore.makeCurrent(controller.placeholderSurface);
                    } catch (Throwable throwable) {
                        Log.e("PreviewController", "play: ", throwable);
                    }
                }
            } finally {
            }
        }
    }

    public PlayTask(PreviewController controller, long position) {
        this.controller = controller;
        this.position = position;
    }
}
