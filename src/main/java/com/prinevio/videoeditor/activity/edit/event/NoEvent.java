/*
 * Event class with no fields and an empty constructor.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class NoEvent {

    public NoEvent() {
        //NOOP
    }
}
