/*
 * Draws one preview frame at a given time on the render thread, posted as message 1001 by
 * sendSeekMessage. It runs only while the surface, the EGL surface and the render target all
 * exist. It makes the EGL surface current, copies the controller's surface size into the target
 * and calls renderFrame with flag as its low-latency argument.
 */
package preview;

import gl.SurfaceRenderTarget;

public final class RenderTask implements Runnable {
    public final PreviewController controller;
    public final long position;
    public final boolean flag;

    @Override
    public final void run() {
        PreviewController controller = this.controller;
        long position = this.position;
        boolean flag = this.flag;
        if (controller.surface != null && controller.eglSurface != null && controller.renderSurface != null) {
            try {
                controller.eglCore.makeCurrent(controller.eglSurface);
                controller.prepareSurface();
                SurfaceRenderTarget surfaceTarget = controller.renderSurface;
                int width = controller.surfaceWidth;
                int height = controller.surfaceHeight;
                // A zero size throws and the catch below swallows it, so nothing is drawn until
                // setPreviewSurface supplies a real size.
                if (width == 0 || height == 0) {
                    throw new RuntimeException("???");
                }

                // The size is copied on every frame, so a resize through setPreviewSurface takes
                // effect even when the surface itself is unchanged.
                surfaceTarget.width = width;
                surfaceTarget.height = height;

                controller.renderTarget.renderFrame(controller.eglCore, controller.renderContext, controller.renderSurface, position, flag);
            } catch (Throwable throwable) {
                try {
                    // Any failure falls back to the placeholder surface so the context is not left
                    // on a broken window surface; nothing is logged.
                    controller.eglCore.makeCurrent(controller.placeholderSurface);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public RenderTask(PreviewController controller, long position, boolean flag) {
        this.controller = controller;
        this.position = position;
        this.flag = flag;
    }
}
