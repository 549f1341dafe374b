/*
 * Mutable event pairing a position, pos, with an isGreenScreen flag, both set by the constructor.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class PixabayOnlinePreviewDownloadEvent {
    public int pos;
    public boolean isGreenScreen;
    public PixabayOnlinePreviewDownloadEvent(int pos,boolean isGreenScreen){
        this.pos = pos;
        this.isGreenScreen = isGreenScreen;
    }
}
