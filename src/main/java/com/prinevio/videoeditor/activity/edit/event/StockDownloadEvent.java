/*
 * Mutable event carrying one int, stockType, copied from the constructor's type argument.
 */
package com.prinevio.videoeditor.activity.edit.event;

public class StockDownloadEvent {

    public int stockType;
    public StockDownloadEvent(int type){
        this.stockType = type;
    }
}
