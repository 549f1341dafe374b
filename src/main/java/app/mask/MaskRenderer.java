/*
 * Contract for drawing src into a viewport of dst through a mask, plus a destroy call that
 * MaskFilter makes before dropping a renderer.
 */
package app.mask;

import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import gl.RenderTarget;
import gl.Texture2DUploader;

public interface MaskRenderer {

    void render(RenderTarget dst, int x, int y, int width, int height, Texture2DUploader src,
                AreaF srcArea, AreaF maskArea, int feather, boolean inverse);

    void destroy();
}
