/*
 * Mutable event holding a single int position, pos.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class OnlinePreviewDownloadEvent {
    public int pos;

    public OnlinePreviewDownloadEvent(int pos){
        this.pos = pos;
    }

}
