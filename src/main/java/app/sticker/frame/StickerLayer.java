/*
 * Wraps an animated sticker's StickerFrameSource in a looping VideoEffect and clears any existing
 * layer's render cache after setup.
 */
package app.sticker.frame;

import render.VideoEffect;
import bitmap.BitmapCache;

public class StickerLayer extends VideoEffect {
    public final String stickerId;
    public StickerLayer(BitmapCache cache, String stickerId, int maxSize) {
        super(cache, new StickerFrameSource(stickerId), maxSize);
        this.stickerId = stickerId;
        looping = true;
        if (layer != null)
            layer.invalidateRenderCache();
    }
}
