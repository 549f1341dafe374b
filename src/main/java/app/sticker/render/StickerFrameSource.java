/*
 * Builds a sticker thumbnail from one of the images referenced by the sticker's config, found by
 * id, using the same inset-on-background drawing as FileImageSource. The config must list at least
 * one resource or a RuntimeException is thrown, and a failed bitmap load returns null.
 */
package app.sticker.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.prinevio.videoeditor.config.sticker.FxStickerConfig;

import assets.AppContextHolder;
import app.geometry.Size2;
import math.MathUtils;
import app.media.AppHelper;
import app.thumb2.AbstractThumbExtractor;
import app.util.DisplayUtils;

/**
 * 贴纸的缩略图
 */
public class StickerFrameSource extends AbstractThumbExtractor {
    public final String stickerId;

    public StickerFrameSource(String stickerId) {
        this.stickerId = stickerId;
    }

    @Override
    public float getRotation(long pos) {
        return 0;
    }

    @Override
    public Bitmap createBitmap() {
        final FxStickerConfig config = AppHelper.getInstance().findStickerById(stickerId);
        if (config.refRes == null || config.refRes.isEmpty()) {
            throw new RuntimeException("???" + config);
        }

        // Picks the middle resource by integer division: five entries give index 2, and four
        // entries also give index 2.
        final int middle = config.refRes.size() / 2;
        final String path = config.refRes.get(middle);

        final Bitmap bmp = AppContextHolder.getInstance().loadBitmap(path);
        if (bmp == null) {
            return null;
        }

        // The target size comes from maxSize and the image's width-to-height ratio.
        final Size2 size = MathUtils.fitSize(maxSize, bmp.getWidth() * 1f / bmp.getHeight());

        final Bitmap bmp2 = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.RGB_565);
        final Canvas c = new Canvas(bmp2);
        c.drawColor(0xFF101010);

        final Rect src2 = new Rect(), dst2 = new Rect();
        src2.set(0, 0, bmp.getWidth(), bmp.getHeight());
        dst2.set(DisplayUtils.dpToPx(5.0F), DisplayUtils.dpToPx(5.0F),
                bmp2.getWidth() - DisplayUtils.dpToPx(5.0F), bmp2.getHeight() - DisplayUtils.dpToPx(5.0F));
        // The image is stretched into a rectangle inset by 5 dp on every side, over the solid
        // background.
        c.drawBitmap(bmp, src2, dst2, null);

        // Only the scaled copy is returned; the loaded bitmap is recycled.
        bmp.recycle();

        return bmp2;
    }
}
