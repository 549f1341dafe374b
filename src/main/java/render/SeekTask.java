/*
 * Runs on the renderer's player thread and forwards one seek to the VideoPlayer in playerHolder.
 * It does nothing if the renderer was stopped or abandoned after the seek was queued.
 */
package render;

import app.device.config.VideoPlayer;

public final class SeekTask implements Runnable {
    public final GLRenderer renderer;
    public final long timeUs;
    public final boolean exact;

    public SeekTask(GLRenderer renderer, long timeUs, boolean exact) {
        this.renderer = renderer;
        this.timeUs = timeUs;
        this.exact = exact;
    }

    @Override
    public final void run() {
        GLRenderer owner = renderer;
        long timeUs = this.timeUs;
        boolean exact = this.exact;
        if (!owner.stopped && !owner.abandoned) {
            ((VideoPlayer) owner.playerHolder.player).seekTo(timeUs, exact);
        }
    }
}
