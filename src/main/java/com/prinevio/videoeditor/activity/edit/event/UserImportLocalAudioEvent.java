/*
 * Marker event with no fields and an empty constructor.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class UserImportLocalAudioEvent {

    public UserImportLocalAudioEvent() {
        //NOOP
    }
}
