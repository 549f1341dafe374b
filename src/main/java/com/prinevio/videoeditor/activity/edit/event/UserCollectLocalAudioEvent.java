/*
 * Mutable event carrying one String tag, stored as given, null included.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class UserCollectLocalAudioEvent {
    public String tag;

    public UserCollectLocalAudioEvent(String tag) {
        this.tag = tag;
    }
}
