/*
 * Event that carries the project whose canvas changed; it passes null to EventBase and keeps the
 * project in a final field.
 */
package com.prinevio.videoeditor.activity.edit.event.project;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.Project;

public class CanvasChangedEvent extends EventBase {
    public final Project project;

    public CanvasChangedEvent(Project project) {
        super(null);
        this.project = project;
    }
}
