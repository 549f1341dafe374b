/*
 * Thumbnail source that fills a square bitmap with one colour.
 */
package app.thumb2;

import android.graphics.Bitmap;

public final class SolidColorThumbExtractor extends AbstractThumbExtractor {

    public final int color;

    public SolidColorThumbExtractor(int color) {
        this.color = color;
    }

    @Override
    public Bitmap createBitmap() {
        // The side is the square root of the area budget, so a maxSize of 10000 gives a 100 × 100
        // bitmap.
        int size = (int) Math.sqrt(maxSize);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Override
    public float getRotation(long frameT) {
        return 0;
    }
}
