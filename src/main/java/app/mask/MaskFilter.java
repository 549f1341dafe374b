/*
 * Applies a mask effect to a layer's texture by taking a renderer for maskKey from MaskRegistry
 * and passing it the mask geometry. render converts dstArea from the layer's size into the pixel
 * space of the temporary render target, then asks the renderer to draw over the whole target.
 */
package app.mask;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import app.render.SceneNode;
import app.render.effects.RenderEffect;
import pipeline.RenderContext;

import gl.RenderTarget;
import gl.Texture2DUploader;

public class MaskFilter extends  RenderEffect{

    public String maskKey = "";
    public final AreaF srcArea = new AreaF();
    public final AreaF dstArea = new AreaF();
    public int featherSize = 0;
    public boolean inverse = false;

    /**
     * Set once a renderer has been obtained for maskKey; while it is false, the next render
     * replaces the renderer.
     */
    public boolean initialized;
    public MaskRenderer renderer;
    // maskArea: in render target coordinates.
    public final AreaF maskArea = new AreaF();

    public MaskFilter(String maskKey){
        this.maskKey  = maskKey;
    }

    @Override
    public void onInitialize(@NonNull RenderContext context) {
        // Destroys the current renderer, so the next render obtains a new one through the
        // registry.
        if (renderer != null) {
            renderer.destroy();
            renderer = null;
        }
    }

    @Override
    public boolean isNeutral() {
        return maskKey == "";
    }

    @Override
    public void render(@NonNull RenderContext context, @NonNull RenderTarget rtTmp, @NonNull Texture2DUploader finalSrc) {
        // ensure renderer
        if (renderer == null || !initialized) {
            if (null != renderer) {
                renderer.destroy();
                renderer = null;
            }
            MaskRegistry maskRegistry = MaskRegistry.getInstance();
            // maskKey must be a registered key, because the result of get is dereferenced without
            // a null check; the registered suppliers each build a new renderer.
            renderer = maskRegistry.renderers.get(maskKey).get();
            initialized = true;
        }


        // feed renderer.
        final SceneNode node = this.layer;

        float maskCx = dstArea.cx();
        float maskCy = dstArea.cy();
        final float engineWidth = node.getWidth();
        final float engineHeight = node.getHeight();
        // Center and size become fractions of the layer size, e.g. a center x of 540 in a
        // 1080-wide layer gives rx 0.5.
        final float rx = maskCx / engineWidth;
        final float ry = maskCy / engineHeight;
        final float rw = dstArea.w() / engineWidth;
        final float rh = dstArea.h() / engineHeight;
        maskArea.setSize(rw * rtTmp.getWidth(), rh * rtTmp.getHeight());
        // The vertical fraction is flipped: with ry 0.25 and a target 960 pixels high, the center
        // lands at y = 0.75 * 960 = 720.
        maskArea.setCenterPos(rx * rtTmp.getWidth(), (1 - ry) * rtTmp.getHeight());
        maskArea.r(dstArea.r());

        // The source area covers the whole target from the origin, so the full texture is drawn.
        srcArea.setPos(0, 0);
        srcArea.setSize(rtTmp.getWidth(), rtTmp.getHeight());


        renderer.render(rtTmp, 0, 0, rtTmp.getWidth(), rtTmp.getHeight(), finalSrc, srcArea, maskArea, featherSize, inverse);
    }
}
