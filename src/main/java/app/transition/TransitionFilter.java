/*
 * A filter layer that lazily builds a transition renderer from a config name and draws it between
 * two input textures at the current progress. The renderer is created on the first render. It is
 * destroyed on initialize or when the config name changes, so the next render builds a fresh one.
 */
package app.transition;

import androidx.annotation.NonNull;

import util.StringUtils;

import effect.base.ForceIgnoreFilter;

import gl.RenderTarget;
import gl.Texture2DUploader;
import pipeline.RenderContext;

public class TransitionFilter extends ForceIgnoreFilter {
    public String configName;
    public TransitionRenderer renderer;
    /**
     * Defaults to the same upper bound that ShaderTransition clamps to.
     */
    public float progress = 0.999999F;

    public TransitionFilter(String configName) {
        this.configName = configName;
    }

    @Override
    public void onInitialize(@NonNull RenderContext renderer) {
        // Dropping the renderer here makes render rebuild it against the new context.
        if (this.renderer != null) {
            this.renderer.destroy();
            this.renderer = null;
        }
    }

    @Override
    public boolean isIdentity() {
        return StringUtils.isEqual(this.configName, "");
    }

    @Override
    public void render(@NonNull RenderContext renderer, @NonNull RenderTarget frameBuffer, @NonNull Texture2DUploader tex1, @NonNull Texture2DUploader tex2) {
        if (this.renderer == null) {
            // TransitionRenderer有两种实现：video和shader
            this.renderer = TransitionFactory.getInstance().createTransition(this.configName);
        }
        // Width and height come from the target itself, so VideoTransition's crop fits the output
        // buffer.
        this.renderer.draw(renderer, frameBuffer, frameBuffer.getWidth(), frameBuffer.getHeight(), tex1, tex2, this.progress);
    }

    public void setConfigName(String configName) {
        // An unchanged name keeps the current renderer; only a real change destroys it and
        // notifies the layer.
        if (!StringUtils.isEqual(this.configName, configName)) {
            TransitionRenderer renderer = this.renderer;
            if (renderer != null) {
                renderer.destroy();
                this.renderer = null;
            }
            this.configName = configName;
            if (layer != null) {
                layer.notifyParent();
            }
        }
    }
}
