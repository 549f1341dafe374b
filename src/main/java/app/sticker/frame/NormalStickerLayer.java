/*
 * Sizes a static sticker's texture by the sticker's own pixel area and creates a ScaledBitmapLayer
 * renderer for that area. setMaxSize stores the hint and recomputes textureSize. When a renderer
 * already exists with a different requested frame, it asks that renderer for the new area and
 * clears the layer's render cache, so the next draw picks up the new bitmap.
 */
package app.sticker.frame;

import com.prinevio.videoeditor.config.sticker.NormalStickerConfig;

import app.media.AppHelper;
import app.timeline2.RunnableHandler;
import render.AsyncGLRenderer;
import render.AsyncTextureRenderer;

public class NormalStickerLayer extends AsyncTextureRenderer {
    public final String stickerId;
    public NormalStickerLayer(RunnableHandler handler, int secSizeHint, String stickerId) {
        super(handler);
        this.stickerId = stickerId;
        // Called from the constructor so that textureSize is set before createRenderer reads it.
        setMaxSize(secSizeHint);
    }

    @Override
    public void setMaxSize(int secSizeHint) {
        // A repeated hint returns early. Note that textureSize comes from the sticker's width
        // times height, not from the hint: a 400x300 sticker gives 120000 for any hint.
        if (requestedSize == secSizeHint) return;
        requestedSize = secSizeHint;
        // An id with no NormalStickerConfig entry leaves textureSize as it was and sends no
        // request.
        if (NormalStickerConfig.getById(stickerId) != null) {
            int[] originSize = AppHelper.getNormalStickerSize(stickerId);
            int textureSize = originSize[0] * originSize[1];
            this.textureSize = textureSize;

            if (asyncRenderer != null && asyncRenderer.requestedFrame != textureSize) {
                asyncRenderer.requestFrame(textureSize);
                if (super.layer != null) {
                    super.layer.invalidateRenderCache();
                }
            }
        }
    }

    @Override
    public int getFixedWidth() {
        return AppHelper.getNormalStickerSize(stickerId)[0];
    }

    @Override
    public int getFixedHeight() {
        return AppHelper.getNormalStickerSize(stickerId)[1];
    }

    @Override
    public AsyncGLRenderer createRenderer() {
        return new ScaledBitmapLayer(handler, textureSize, stickerId);
    }
}
