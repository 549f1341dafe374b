/*
 * Event with no fields and an empty constructor.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class StockRefreshNumEvent {

    public StockRefreshNumEvent() {
        //NOOP
    }
}
