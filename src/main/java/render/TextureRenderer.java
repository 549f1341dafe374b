/*
 * Holds a texture id, but render only binds the target, calls GlUtils.clear with that id and
 * swaps; the texture is never sampled.
 */
package render;

import androidx.annotation.NonNull;

import gl.RenderTarget;

import egl.GlUtils;

import pipeline.RenderContext;

public class TextureRenderer extends TextureEffect {

    public int textureId;

    public TextureRenderer(int textureId) {
        this.textureId = textureId;
    }

    @Override
    public void setMaxSize(int maxSize) {
    }

    @Override
    public void render(@NonNull RenderContext c, @NonNull RenderTarget rt, boolean flipH, boolean flipV, float opacity) {
        rt.bind2();
        GlUtils.clear(textureId);
        rt.swapBuffers();
    }

    @Override
    public void onInitialize(@NonNull RenderContext c) {
    }
}
