/*
 * Immutable event carrying only a fullscreen on or off flag.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class FullscreenEvent {
    public final boolean fullscreen;

    public FullscreenEvent(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
