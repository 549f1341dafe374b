package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.prinevio.videoeditor.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decoding, measuring, rotating and saving images. A mode/fileFrom of 1 means the path is an app
 * asset, 0 a file path; decodeBitmap tells them apart itself (file paths start with '/'), and
 * decodeThumb/decodeScaledChecked read assets.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        recycle(bitmap);
    }

    private static InputStream open(String path, boolean fromAsset) throws IOException {
        if (fromAsset) return MyApplication.context.getAssets().open(path);
        return new java.io.FileInputStream(path);
    }

    /** Width and height of the image as stored (before EXIF rotation). */
    private static int[] rawSize(String path, boolean fromAsset) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = open(path, fromAsset)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        if (o.outWidth <= 0 || o.outHeight <= 0) throw new IOException("not an image: " + path);
        return new int[]{o.outWidth, o.outHeight};
    }

    /** The EXIF rotation of an image file in degrees (0 for assets and images without one). */
    public static int getRotationDegrees(String path, int fileFrom) {
        if (fileFrom == 1 || path == null) return 0;
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getImageRotation(String path, int fileFrom) {
        return getRotationDegrees(path, fileFrom);
    }

    /** {width, height} as shown (EXIF rotation applied). */
    public static int[] decodeSize(String path, int mode) throws IOException {
        int[] s = rawSize(path, mode == 1);
        int rot = getRotationDegrees(path, mode);
        return rot == 90 || rot == 270 ? new int[]{s[1], s[0]} : s;
    }

    /** {width, height} as stored, before EXIF rotation (callers read the rotation apart). */
    public static int[] getImageSize(String path, int fileFrom) throws IOException {
        return rawSize(path, fileFrom == 1);
    }

    /** Width over height as shown; 0 when the image cannot be read. */
    public static float getRatio(String path, int mode) {
        try {
            int[] s = decodeSize(path, mode);
            return s[1] == 0 ? 0f : s[0] * 1f / s[1];
        } catch (IOException e) {
            return 0f;
        }
    }

    private static Bitmap decode(String path, boolean fromAsset, int sampleSize) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = Math.max(1, sampleSize);
        try (InputStream in = open(path, fromAsset)) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }

    private static Bitmap rotated(Bitmap b, int degrees) {
        if (b == null || degrees == 0) return b;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap r = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        if (r != b) b.recycle();
        return r;
    }

    private static Bitmap scaledDown(Bitmap b, float scale) {
        if (b == null || scale >= 1f) return b;
        int w = Math.max(1, Math.round(b.getWidth() * scale));
        int h = Math.max(1, Math.round(b.getHeight() * scale));
        Bitmap r = Bitmap.createScaledBitmap(b, w, h, true);
        if (r != b) b.recycle();
        return r;
    }

    /** Decodes the image (file or asset) with at most maxPixels pixels (rotated upright); null when unreadable. */
    public static Bitmap decodeBitmap(String path, int maxPixels, boolean unused) {
        try {
            boolean fromAsset = path == null || !path.startsWith("/");
            int[] s = rawSize(path, fromAsset);
            return rotated(decodeToArea(path, fromAsset, s, maxPixels), getRotationDegrees(path, fromAsset ? 1 : 0));
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes an asset image with at most maxPixels pixels; throws when it cannot be read. */
    public static Bitmap decodeThumb(String assetPath, int maxPixels, boolean unused) throws IOException {
        Bitmap b = decodeToArea(assetPath, true, rawSize(assetPath, true), maxPixels);
        if (b == null) throw new IOException("cannot decode " + assetPath);
        return b;
    }


    /** Decodes an asset image with at most maxPixels pixels; throws when it cannot be read. */
    public static Bitmap decodeScaledChecked(String assetPath, int maxPixels, boolean keepAspect) throws IOException {
        int[] s = rawSize(assetPath, true);
        Bitmap b = decodeToArea(assetPath, true, s, maxPixels);
        if (b == null) throw new IOException("cannot decode " + assetPath);
        return b;
    }

    /** Decodes an image file with at most maxPixels pixels (rotated upright); null when unreadable. */
    public static Bitmap decodeScaled(String path, int maxPixels, boolean keepAspect) {
        try {
            int[] s = rawSize(path, false);
            return rotated(decodeToArea(path, false, s, maxPixels), getRotationDegrees(path, 0));
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    private static Bitmap decodeToArea(String path, boolean fromAsset, int[] size, int maxPixels) throws IOException {
        long area = (long) size[0] * size[1];
        int sample = 1;
        while (area / ((long) sample * sample * 4) >= maxPixels) sample *= 2;
        Bitmap b = decode(path, fromAsset, sample);
        if (b == null) return null;
        long have = (long) b.getWidth() * b.getHeight();
        return have > maxPixels ? scaledDown(b, (float) Math.sqrt(maxPixels / (double) have)) : b;
    }

    /** Saves the bitmap as PNG at path (creating its folder); false when it fails. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled()) return false;
        File f = new File(path);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
