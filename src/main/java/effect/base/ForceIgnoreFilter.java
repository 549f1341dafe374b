/*
 * Base for layer components that a caller can force to be skipped, adding a forceIgnore flag
 * beside the identity check and render hooks that subclasses supply.
 */
package effect.base;

import androidx.annotation.NonNull;

import app.layer.LayerComponent;
import gl.RenderTarget;
import gl.Texture2DUploader;
import pipeline.RenderContext;

/**
 * 带强制 ignore 能力的渲染组件基类
 */
public abstract class ForceIgnoreFilter extends LayerComponent {
    public boolean forceIgnore;

    public final void setForceIgnore(boolean ignore) {
        // An unchanged value returns early, so the parent is notified only on a real change; the
        // notification is skipped while no layer is attached.
        if (this.forceIgnore == ignore) return;
        this.forceIgnore = ignore;
        if (layer != null) {
            layer.notifyParent();
        }
    }

    public abstract boolean isIdentity();

    public abstract void render(@NonNull RenderContext ctx,
                                @NonNull RenderTarget dst,
                                @NonNull Texture2DUploader inputTexture,
                                @NonNull Texture2DUploader leafTexture);


    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "forceIgnore=" + forceIgnore +
                '}';
    }
}
