/*
 * Still-image thumbnail source for a file path or an asset. createBitmap decodes through
 * BitmapUtils at the maxSize stored by init. getRotation returns a value computed once in the
 * constructor from the same path and mode.
 */
package app.thumb2;

import android.graphics.Bitmap;
import android.util.Log;

import bitmap.BitmapUtils;

import java.io.IOException;

public final class ImageFileThumbExtractor extends AbstractThumbExtractor {

    public final String path;
    public final int mode;
    public final float ratio;

    public ImageFileThumbExtractor(String path, int mode) {
        this.path = path;
        this.mode = mode;
        // Computed from the image once at construction instead of on every frame request.
        this.ratio = BitmapUtils.getRatio(path, mode);
    }

    @Override
    public float getRotation(long frameT) {
        return ratio;
    }

    @Override
    public Bitmap createBitmap() {
        Bitmap bitmap = null;

        // 0: file path, 1: assets
        if (mode == 0) {
            // In mode 1 a decode failure is logged and leaves null, which makes init return false.
            // Any mode other than 0 or 1 also returns null.
            bitmap = BitmapUtils.decodeBitmap(path, maxSize, false);
        } else if (mode == 1) {
            try {
                bitmap = BitmapUtils.decodeThumb(path, maxSize, false);
            } catch (IOException e) {
                Log.e("BitmapUtil", "doExtract: ", e);
            }
        }

        return bitmap;
    }
}
