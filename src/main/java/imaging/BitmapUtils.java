/*
 * Static helpers that recycle a bitmap at most once and write a bitmap to a file, choosing JPEG or
 * PNG by the path's extension.
 */
package imaging;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap helpers. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static void recycle(Bitmap bitmap) {
        // Skipping null and already recycled bitmaps makes repeated calls harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Writes bitmap as a PNG (JPEG for a .jpg/.jpeg path) to path; true when written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent folders are created first; if that fails, nothing is written.
        if (dir != null && !dir.exists() && !dir.mkdirs()) return false;
        // The check ignores case, so photo.JPG becomes JPEG, and any other extension, such as
        // .webp, becomes PNG.
        String lower = path.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 matters for JPEG only, since PNG is lossless; a false from compress is
            // returned as is.
            return bitmap.compress(format, 95, out);
        } catch (IOException e) {
            return false;
        }
    }
}
