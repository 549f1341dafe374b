package app.device.config;

import android.view.Surface;

import app.edit.listeners.ColumnSlideListener;

public interface VideoPlayer {
    void setDataSource(final String path);

    void setSurface(final Surface surface);

    void setCallback(final ColumnSlideListener videoPlayCallback);

    void prepare();

    void release();

    /**
     * `timeUs` is in microseconds, following the unit in its name.
     */
    void seekTo(final long timeUs, final boolean finished);

    boolean isReady();
}
