/*
 * Event announcing a canvas aspect change, built with a null publisher and keeping a final
 * reference to the affected canvas.
 */
package com.prinevio.videoeditor.activity.edit.event.canvas;

import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.model.canvas.AECanvas;

public class CanvasAspectChangedEvent extends EventBase {
    public final AECanvas canvas;

    public CanvasAspectChangedEvent(AECanvas canvas) {
        super(null);
        this.canvas = canvas;
    }
}
