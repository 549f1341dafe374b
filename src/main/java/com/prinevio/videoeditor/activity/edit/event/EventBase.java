/*
 * Common base for editor events: it keeps the publisher, which subclasses may pass as null, and a
 * shouldCallSuperUpdate flag that starts true.
 */
package com.prinevio.videoeditor.activity.edit.event;

public abstract class EventBase {
    public final Object publisher;
    public boolean shouldCallSuperUpdate = true;

    public EventBase(Object publisher) {
        this.publisher = publisher;
    }
}
