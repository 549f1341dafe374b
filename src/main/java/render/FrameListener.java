/*
 * Forwards SurfaceTexture frame callbacks to a GLRenderer. It first latches the newest image into
 * the texture, then records the frame on the renderer once a player holder exists.
 */
package render;

import android.graphics.SurfaceTexture;

import signals.PlayerRef;
import app.device.config.VideoPlayer;

public final class FrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final GLRenderer owner;

    public FrameListener(GLRenderer owner) {
        this.owner = owner;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {
        GLRenderer owner = this.owner;
        // A failure in updateTexImage is swallowed, so the renderer is still notified if a holder
        // is set.
        try {
            texture.updateTexImage();
        } catch (Exception ignored) {
        }
        PlayerRef playerHolder = owner.playerHolder;
        if (playerHolder != null) {
            owner.notifyFrameAvailable();
        }
    }
}
