/*
 * Marker event with no fields; the constructor does nothing.
 */
package com.prinevio.videoeditor.activity.edit.event;

/**
 * Lucky Json 配置文件下载并应用事件
 */
public class LuckyJsonConfigDownloadedAndAppliedEvent {

    public LuckyJsonConfigDownloadedAndAppliedEvent() {
        //NOOP
    }
    
}
