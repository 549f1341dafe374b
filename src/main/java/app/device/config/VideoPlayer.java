/*
 * Declares a video player contract that covers a source path, an output Surface, a callback,
 * preparation, seeking, a readiness query and release.
 */
package app.device.config;

import android.view.Surface;

import app.edit.listeners.MultiCallback;

public interface VideoPlayer {
    void setDataSource(final String path);

    void setSurface(final Surface surface);

    void setCallback(final MultiCallback videoPlayCallback);

    void prepare();

    void release();

    void seekTo(final long timeUs, final boolean finished);

    boolean isReady();
}
