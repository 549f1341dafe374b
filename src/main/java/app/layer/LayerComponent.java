/*
 * Base for pieces owned by one ShapeContainer at a time: attachLayer refuses a second owner and
 * detachLayer refuses when there is no owner, so attach and detach must alternate. invalidateLayer
 * asks the owner to rebuild its render cache and does nothing when unattached.
 */
package app.layer;

import androidx.annotation.NonNull;

import pipeline.RenderContext;

public abstract class LayerComponent
{
    public final String tag = getClass().getSimpleName();

    public ShapeContainer layer;

    public abstract void onInitialize(@NonNull RenderContext rc);

    public final void attachLayer(ShapeContainer container) {
        if (layer != null) {
            throw new IllegalStateException("has attached to " + layer + ", can't attach to " + container);
        }

        layer = container;
    }

    public final void detachLayer() {
        if (layer == null) {
            throw new IllegalStateException("no layer attached to.");
        }

        layer = null;
    }

    public final void invalidateLayer()
    {
        if (layer != null)
            layer.invalidateRenderCache();
    }
}
