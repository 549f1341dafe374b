/*
 * Mutable event with a single int type set by the constructor.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class UserCollectAudioEvent {
    public int type;
    public UserCollectAudioEvent(int type){
        this.type = type;
    }
}
