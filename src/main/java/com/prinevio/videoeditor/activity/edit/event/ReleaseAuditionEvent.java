/*
 * Marker event without fields; its constructor does nothing.
 */
package com.prinevio.videoeditor.activity.edit.event;

/**
 * 释放试听资源事件
 */
public class ReleaseAuditionEvent {
    public ReleaseAuditionEvent() {
        //NOOP
    }
}
