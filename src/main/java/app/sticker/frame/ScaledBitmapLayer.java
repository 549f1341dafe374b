/*
 * Loads a sticker bitmap and shrinks it to about a target pixel area, keeping its aspect ratio.
 * The constructor records the requested area and posts a frame request only when that area differs
 * from the current one.
 */
package app.sticker.frame;

import android.graphics.Bitmap;

import app.geometry.Size2;
import app.media.AppHelper;
import app.timeline2.RunnableHandler;
import math.MathUtils;
import render.AsyncGLRenderer;

public class ScaledBitmapLayer extends AsyncGLRenderer {
    public final String stickerId;

    public ScaledBitmapLayer(RunnableHandler handler, int secSize, String stickerId) {
        super(handler);
        this.stickerId = stickerId;
        checkNotAbandoned();
        if (requestedFrame != secSize) {
            requestedFrame = secSize;
            postFrameRequest();
        }
    }

    @Override
    public Bitmap loadBitmap(int textureSize) {
        Bitmap orig = AppHelper.getNormalStickerBitmap(stickerId);
        if (orig == null) return null;
        Bitmap scaled;
        // downscale only when the pixel count exceeds the requested area
        if ((orig.getWidth()*orig.getHeight() - textureSize) > 1){
            float ratio = 1.0f * orig.getWidth() / orig.getHeight();
            Size2 wh = MathUtils.sizeForArea(textureSize, ratio);
            // A zero or negative computed size returns null rather than an empty bitmap.
            if (wh.width > 0 && wh.height > 0) {
                scaled = Bitmap.createScaledBitmap(orig, wh.width, wh.height, false);
                // The source is recycled only when createScaledBitmap returned a new object,
                // because it can hand back the same instance.
                if (scaled != orig)
                    orig.recycle();
            } else return null;
        } else return orig;
        return scaled;
    }
}
