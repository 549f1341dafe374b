/*
 * Fallback mask renderer that ignores the mask area, feather and inverse flag and copies src into
 * the given viewport of dst with the anti-alias texture program.
 */
package app.base;

import android.opengl.GLES20;

import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import app.gl.filter2.AntiAliasTextureFilter;
import app.mask.MaskRenderer;
import gl.RenderTarget;
import gl.Texture2DUploader;

/**
 * The mask renderer for unknown mask kinds: draws the source unmasked into the viewport.
 */
public class DefaultEntry extends AntiAliasTextureFilter implements MaskRenderer {

    @Override
    public void render(RenderTarget dst, int x, int y, int width, int height, Texture2DUploader src,
                       AreaF srcArea, AreaF maskArea, int feather, boolean inverse) {
        // Draws nothing when the program cannot be prepared.
        if (!ensureProgram()) {
            return;
        }
        GLES20.glUseProgram(program);
        setViewport(x, y, width, height);
        bindTexture(getImageTextureName(), src);
        drawWith(dst);
        // Unbinding the program keeps later GL calls from drawing with it.
        GLES20.glUseProgram(0);
    }
}
