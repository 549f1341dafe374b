/*
 * Carries one mutable flag, isStartSearch, set by the constructor.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class LocalAudioSearchEvent {
    public boolean isStartSearch;
    public LocalAudioSearchEvent(boolean isStartSearch){
        this.isStartSearch = isStartSearch;
    }
}
