/*
 * Event that carries the project to mute; it passes null to EventBase and keeps the project in a
 * final field.
 */
package com.prinevio.videoeditor.activity.edit.event.project;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.project.Project;

public class MuteProjectEvent extends EventBase {

    public final Project project;

    public MuteProjectEvent(Project project) {
        super(null);
        this.project = project;
    }
}
