package com.prinevio.videoeditor.model.canvas;

/** The project's canvas as a CanvasAspectChangedEvent carries it: its preset id and aspect. */
public class AECanvas {
    public String canvasId;
    public float aspect;

    public AECanvas(String canvasId, float aspect) {
        this.canvasId = canvasId;
        this.aspect = aspect;
    }
}
