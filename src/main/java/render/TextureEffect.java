/*
 * Base for layer components that draw into a RenderTarget with an opacity and two boolean flags
 * and accept a maximum size. toString reports strictWait under a longer label.
 */
package render;

import androidx.annotation.NonNull;

import app.layer.LayerComponent;
import pipeline.RenderContext;
import gl.RenderTarget;

public abstract class TextureEffect extends LayerComponent {
    public boolean strictWait = true;

    public abstract void render(@NonNull RenderContext renderContext, @NonNull RenderTarget renderTarget, boolean isFirstFrame, boolean isLastFrame, float opacity);

    public abstract void setMaxSize(int maxSize);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "strictWaitTargetAreaDecoded=" + strictWait +
                '}';
    }
}
