/*
 * Builds a thumbnail from an image file. It loads the image, sizes an RGB_565 bitmap from maxSize
 * and the image's aspect ratio, fills it with a solid background, and draws the image inset by 5
 * dp on each side. A failed load returns null, and rotation is always 0.
 */
package app.sticker.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.geometry.Size2;
import math.MathUtils;
import app.media.AppHelper;
import app.thumb2.AbstractThumbExtractor;
import app.util.DisplayUtils;

public class FileImageSource extends AbstractThumbExtractor {
    public final String path;

    public FileImageSource(String path) {
        this.path = path;
    }

    @Override
    public float getRotation(long pos) {
        return 0;
    }

    @Override
    public Bitmap createBitmap() {
        final Bitmap bmp = AppHelper.getNormalStickerBitmap(path);
        if (bmp == null) {
            return null;
        }
        // For example, a 400 × 200 image passes a ratio of 2.0.
        final Size2 size = MathUtils.fitSize(maxSize, bmp.getWidth() * 1f / bmp.getHeight());

        final Bitmap bmp2 = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.RGB_565);
        final Canvas c = new Canvas(bmp2);
        c.drawColor(0xFF101010);

        final Rect src2 = new Rect(), dst2 = new Rect();
        src2.set(0, 0, bmp.getWidth(), bmp.getHeight());
        dst2.set(DisplayUtils.dpToPx(5.0F), DisplayUtils.dpToPx(5.0F),
                bmp2.getWidth() - DisplayUtils.dpToPx(5.0F), bmp2.getHeight() - DisplayUtils.dpToPx(5.0F));
        // The source is stretched into the inset rectangle. RGB_565 has no alpha, so transparent
        // source pixels show the background colour.
        c.drawBitmap(bmp, src2, dst2, null);

        // The loaded bitmap is recycled here, so only bmp2 leaves this method.
        bmp.recycle();

        return bmp2;
    }
}
