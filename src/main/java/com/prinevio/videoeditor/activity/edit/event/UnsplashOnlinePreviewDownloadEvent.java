/*
 * Mutable event holding a single int position, pos, set by the constructor.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class UnsplashOnlinePreviewDownloadEvent {
    public int pos;

    public UnsplashOnlinePreviewDownloadEvent(int pos){
        this.pos = pos;
    }
}
