/*
 * Draws a ShapeContainer into the target. The source is first rendered into a pooled temporary
 * framebuffer, fitted or cropped to its aspect ratio. That framebuffer's texture is then drawn
 * with optional flips about the texture center and the given opacity. The render context must be a
 * FrameBufferCache, and the temporary buffer is returned to it after drawing.
 */
package render;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.gl.filter2.AntiAliasTextureFilter;
import app.layer.ShapeContainer;

import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import gl.FrameBuffer;
import gl.RenderTarget;

import app.render.context.FrameBufferCache;
import pipeline.RenderContext;

public class SourceRenderer extends TextureEffect {

    public final AntiAliasTextureFilter program = new AntiAliasTextureFilter();

    public ShapeContainer source;

    /**
     * Any other value makes render throw.
     */
    public int scaleMode = 1;  // 0: fitCenter, 1: centerCrop

    public final AreaF area = new AreaF();

    @Override
    public void render(@NonNull RenderContext c, @NonNull RenderTarget rt, boolean flipH, boolean flipV, float opacity) {
        int outputWidth = rt.getWidth();
        int outputHeight = rt.getHeight();
        // For example, a 1920x1080 source gives a ratio of about 1.78.
        double targetRatio = source.getWidth() * 1.0 / source.getHeight();
        if (scaleMode == 0) {
            // area receives the output region that holds the source at targetRatio, fitting inside
            // the output or covering it.
            area.fitCenter(outputWidth, outputHeight, targetRatio);
        } else if (scaleMode == 1) {
            area.centerCrop(outputWidth, outputHeight, targetRatio);
        } else {
            throw new RuntimeException("新类型？？？");
        }

        FrameBufferCache cache = (FrameBufferCache) c;
        FrameBuffer tempFB = cache.acquire(1, rt.getWidth(), rt.getHeight(), SourceRenderer.class.getSimpleName() + " onRender tempFB");
        source.renderInto(tempFB, area);

        program.ensureProgram();

        program.setViewport(0, 0, rt.getWidth(), rt.getHeight());

        GLES20.glUseProgram(program.program);

        program.opacity = opacity;

        program.vertexMatrixBuffer.setIdentity();
        program.textureMatrixBuffer.setIdentity();

        // 绕纹理中心翻转
        if (flipH) {
            // Translate, flip, translate back flips around (0.5, 0.5), so u 0.2 maps to 0.8
            // instead of -0.2.
            program.textureMatrixBuffer.translate(0.5f, 0.5f, 0f);
            program.textureMatrixBuffer.flipX();
            program.textureMatrixBuffer.translate(-0.5f, -0.5f, 0f);
        }
        if (flipV) {
            program.textureMatrixBuffer.translate(0.5f, 0.5f, 0f);
            program.textureMatrixBuffer.flipY();
            program.textureMatrixBuffer.translate(-0.5f, -0.5f, 0f);
        }
        program.bindTexture(program.getImageTextureName(), tempFB.getAttachedTexture());

        program.drawWith(rt);

        GLES20.glUseProgram(0);

        // Returns the temporary framebuffer to the cache only after its texture has been drawn.
        cache.recycle(tempFB);
    }

    @Override
    public void onInitialize(@NonNull RenderContext c) {
        // Clears the current program first when the program exists, then destroys it.
        if (program.isProgramCreated()) {
            GLES20.glUseProgram(0);
        }
        program.destroy();
    }

    @Override
    public void setMaxSize(int size) {

    }

    public void setSource(ShapeContainer source) {
        if (this.source == source) {
            return;
        }
        this.source = source;
        // layer must already be set when a different source is assigned.
        layer.invalidateRenderCache();
    }
}
