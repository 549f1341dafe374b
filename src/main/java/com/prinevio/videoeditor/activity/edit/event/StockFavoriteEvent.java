/*
 * Mutable event holding one int, stockType, taken from the constructor argument.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class StockFavoriteEvent {

    public int stockType;
    public StockFavoriteEvent(int type){
        this.stockType = type;
    }
}
