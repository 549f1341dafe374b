/*
 * Marker event with no data; only its type is passed along.
 */
package com.prinevio.videoeditor.activity.edit.event;

/**
 * 将timeline位置移至选定item处事件
 */
public class ScrollToSelectedItemEvent {
    public ScrollToSelectedItemEvent() {
        //NOOP
    }
}
