/*
 * Wraps one ShapeGroupLayer holding a SurfaceTextureRenderer shape and keeps it filling the
 * container.
 */
package app.layer;

import androidx.annotation.NonNull;

import render.SurfaceTextureRenderer;

import pipeline.RenderContext;

public class OvalLayer extends ContainerLayer
{
    public final ShapeGroupLayer shapeLayer;

    public OvalLayer(@NonNull RenderContext renderContext) {
        super(renderContext);

        final SurfaceTextureRenderer shape = new SurfaceTextureRenderer();
        shapeLayer = new ShapeGroupLayer(renderContext, shape);
        addChild(shapeLayer);
    }

    @Override
    public void setSize(float width, float height)
    {
        // Only a real size change resizes; the shape layer then takes the same size at the origin,
        // so it matches the container bounds.
        if (this.width != width || this.height != height) {
            setWidth(width);
            setHeight(height);

            shapeLayer.setWidth(width);
            shapeLayer.setHeight(height);
            shapeLayer.setX(0f);
            shapeLayer.setY(0f);
        }
    }
}
