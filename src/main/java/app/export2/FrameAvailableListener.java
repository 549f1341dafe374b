/*
 * Resumes frame rendering when a decoder's SurfaceTexture reports a new frame: it clears the
 * renderer's paused flag under its lock and wakes every waiter, undoing the pause
 * BaseDecoder.decodeNextFrame sets before rendering. Any exception, including a failed listener
 * cast, is logged rather than thrown.
 */
package app.export2;

import android.graphics.SurfaceTexture;
import android.util.Log;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {

    public final BaseDecoder decoder;

    public FrameAvailableListener(BaseDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            BaseDecoder.DecodeListener listener = this.decoder.listener;
            if (listener != null) {
                VideoFrameRenderer.FrameListener frameListener = (VideoFrameRenderer.FrameListener) listener;
                synchronized (frameListener.renderer.lock) {
                    frameListener.renderer.paused = false;
                    frameListener.renderer.lock.notifyAll();
                }
            }
        } catch (Exception e) {
            Log.e("BaseDecoder", "Onframeavailable: ", e);
        }
    }

}
