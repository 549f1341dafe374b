/*
 * Plain event holding one mutable curGlbTime, with no EventBase parent and no attachment.
 */
package com.prinevio.videoeditor.activity.edit.event.att;

public class AttLevelChangeEvent {

    public long curGlbTime;
    public AttLevelChangeEvent(long curGlbTime){
        this.curGlbTime = curGlbTime;
    }
}
