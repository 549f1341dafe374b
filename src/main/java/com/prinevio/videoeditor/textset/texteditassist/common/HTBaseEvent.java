/*
 * Pairs an untyped payload with an integer event code. The nested EventType annotation groups the
 * allowed codes from 0 to 3. Its SOURCE retention means the compiler drops the annotation, so the
 * codes are plain int constants at runtime.
 */
package com.prinevio.videoeditor.textset.texteditassist.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HTBaseEvent {
    public Object object;
    public int eventType;
    
    public HTBaseEvent(Object object, int eventType) {
        this.object = object;
        this.eventType = eventType;
    }
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType
    {
        int EventRefreshVip = 0;
        int EventShowVipFont = 1;
        int EventShowVipAnim = 2;
        int EventShowVipAnimPop = 3;
    }
}
