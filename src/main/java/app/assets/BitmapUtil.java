/*
 * Decodes bitmaps from files and assets, rotates them by their EXIF angle, and scales or crops
 * them to a target size. The decode methods read the bounds first to choose inSampleSize, then
 * pass the bitmap on to decodeRotated or scaleAndCrop. Each step that makes a new bitmap recycles
 * its input when the two differ, so an input must not be used afterwards unless it is the one
 * returned. Failures are printed or logged and give null, except that scaleAndCrop returns its
 * input and decodeRotated retries.
 */
package app.assets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtil  {
    /**
     * Mode 4 stretches source straight to dstWidth by dstHeight. Other modes scale it uniformly by
     * a factor picked through TransformModeMap.fitModeIndices[mode - 1] and then crop it. A mode
     * of 0, or one past the end of the table, throws inside the try and gets source back.
     */
    public static Bitmap scaleAndCrop(Bitmap source, int dstWidth, int dstHeight, int mode) {
        if (source == null) return null;
        if (source.getWidth() <= 0 || source.getHeight() <= 0) return null;
        Bitmap result = null;
        if (mode == 4) {
            result = Bitmap.createScaledBitmap(source, dstWidth, dstHeight, false);
            if (source != result) source.recycle();
        } else {
            try {
                //获取缩放比例
                float scale;
                final int w = source.getWidth();
                final int h = source.getHeight();
                // These are source pixels per target pixel on each axis: a 400x200 source and a
                // 100x100 target give scaleX 4 and scaleY 2.
                float scaleX = w * 1.0f / dstWidth;
                float scaleY = h * 1.0f / dstHeight;
                switch (TransformModeMap.fitModeIndices[mode - 1]) {

                    // Fill: the smaller ratio wins, so the scale is 1/2 and the example becomes
                    // 200x100, which covers the target with width left over to crop. Unlisted
                    // values fall to default, which scales the same way.
                    case 1:
                        //取大图
                        if (scaleX > scaleY) {
                            scale = 1 / scaleY;
                        } else {
                            scale = 1 / scaleX;
                        }
                        break;
                    // Fit inside: the larger ratio wins, giving a scale of 1/4 and a 100x50 image
                    // that leaves the target partly empty.
                    case 3:
                        //取小图
                        if (scaleX > scaleY) {
                            scale = 1 / scaleX;
                        } else {
                            scale = 1 / scaleY;
                        }
                        break;
                    default:
                        //取大图
                        if (scaleX > scaleY) {
                            scale = 1 / scaleY;
                        } else {
                            scale = 1 / scaleX;
                        }
                        break;
                }
                final Matrix scaleM = new Matrix();
                scaleM.postScale(scale, scale);
                //生成缩放图
                Bitmap scaled = Bitmap.createBitmap(source, 0, 0, w, h, scaleM, true);
                // createBitmap can return its input unchanged, and recycling it then would destroy
                // the image that is about to be cropped.
                if (source != scaled) {
                    source.recycle();
                }
                // The same table entry picks the crop: 1 keeps the middle, 2 the top-left, 4 the
                // bottom-right, and any other value keeps the scaled image whole.
                switch (TransformModeMap.fitModeIndices[mode - 1]) {
                    case 1:
                        final int scaledW = scaled.getWidth();
                        final int scaledH = scaled.getHeight();
                        //横向偏移
                        int offW = (scaledW - dstWidth) / 2;
                        //纵向偏移
                        int offH = (scaledH - dstHeight) / 2;
                        // For the 200x100 example, offW is 50 and offH is 0, so the middle 100x100
                        // is kept. Math.max and Math.min keep the rectangle inside the bitmap on
                        // any axis that is already smaller than the target.
                        result = Bitmap.createBitmap(scaled, Math.max(0, offW), Math.max(0, offH), Math.min(scaledW, dstWidth), Math.min(scaledH, dstHeight));
                        if (scaled != result) scaled.recycle();
                        break;
                    case 2:
                        final int scaledW1 = scaled.getWidth();
                        final int scaledH1 = scaled.getHeight();
                        //以左上角为基准
                        result = Bitmap.createBitmap(scaled, 0, 0, Math.min(scaledW1, dstWidth), Math.min(scaledH1, dstHeight));
                        if (scaled != result) scaled.recycle();
                        break;
                    case 4:
                        final int scaledW2 = scaled.getWidth();
                        final int scaledH2 = scaled.getHeight();
                        //以右下角为基准
                        final int rw = Math.min(scaledW2, dstWidth);
                        final int rh = Math.min(scaledH2, dstHeight);
                        // The crop ends at the right and bottom edges; for 200x100 into 100x100 it
                        // starts at x 100, y 0.
                        int x = Math.max(0, scaledW2 - rw);
                        int y = Math.max(0, scaledH2 - rh);
                        result = Bitmap.createBitmap(scaled, x, y, rw, rh);
                        if (scaled != result) scaled.recycle();
                        break;
                    default:
                        result = scaled;
                        break;
                }
            } catch (OutOfMemoryError e) {
                // Out of memory while scaling or cropping: a collection is requested and source is
                // returned in place of a resized bitmap.
                e.printStackTrace();
                System.gc();
                return source;
            } catch (Exception e) {
                e.printStackTrace();
                return source;
            }
        }
        return result;
    }
    /**
     * Decodes filePath with opts and rotates it by rotation degrees; multiples of 360 skip the
     * matrix. On OutOfMemoryError it raises opts.inSampleSize by one and calls itself, lowering
     * the resolution until a decode fits, and opts is changed in place.
     */
    public static Bitmap decodeRotated(String filePath, BitmapFactory.Options opts, int rotation) {
        try {
            Bitmap source = BitmapFactory.decodeFile(filePath, opts);
            if (rotation % 360 == 0) {
                return source;//正向
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation); // 旋转angle度
            Bitmap dst = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                    source.getHeight(), matrix, true);
            if (dst == null) {
                return source;
            }
            if (source != dst) {
                source.recycle();
            }
            return dst;
        } catch (OutOfMemoryError e) {
            opts.inSampleSize++;
            return decodeRotated(filePath, opts, rotation);
        }
    }

    public static Bitmap decodeAsset(String assetPath){
        try {
            try (InputStream in = AssetStreamLoader.instance.openAsset(assetPath)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The asset is read fully into memory so it can be decoded twice, bounds first and then
     * sampled. The result is scaled to reqSize wide, with the height kept in proportion.
     */
    public static Bitmap decodeSampled(String filePath, int reqSize) {
        // 打开图片流
        InputStream inputStream = AssetStreamLoader.instance.openAsset(filePath);
        // 先只获取图片的尺寸信息
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] currentStreamByteArray;
        try {
            //数据流转化为byteArray
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int buffSize = 1024;
            byte[] buff = new byte[buffSize];
            int len = 0;
            while ((len = inputStream.read(buff)) != -1) {
                byteArrayOutputStream.write(buff, 0, len);
            }
            inputStream.close();
            byteArrayOutputStream.close();
            currentStreamByteArray = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BitmapFactory.decodeByteArray(currentStreamByteArray, 0, currentStreamByteArray.length, options);
        int w = options.outWidth;
        if (w > reqSize) {
            // A 1000-pixel-wide asset with reqSize 300 gives inSampleSize round(3.33) = 3.
            options.inSampleSize = Math.round(((float) w) / reqSize);
        } else {
            options.inSampleSize = 1;
        }

        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeByteArray(currentStreamByteArray, 0, currentStreamByteArray.length, options);
        if (bitmap == null) return null;
        // A 500x250 decoded bitmap with reqSize 300 has ratio 2, so the target is 300x150.
        final float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        final int dstWidth = reqSize;
        final int dstHeight = (int) (dstWidth / ratio);
        // FIT_XY is 5, not 4, so this takes the uniform-scale path with table index 4.
        Bitmap scaled = scaleAndCrop(bitmap, dstWidth, dstHeight, TransformModeMap.FIT_XY);
        return scaled;
    }

    /**
     * Chooses inSampleSize from the longer side as it is displayed after EXIF rotation, then
     * decodes and rotates through decodeRotated.
     */
    public static Bitmap decodeScaledFile(String filePath, float reqSize) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;

        int w = opts.outWidth;
        int h = opts.outHeight;

        int rotation = readExifRotation(filePath);
        if (rotation % 180 != 0) { // 90, 270
            w = opts.outHeight;
            h = opts.outWidth;
            opts.outWidth = w;
            opts.outHeight = h;
        }
        // The longer side is divided by reqSize and rounded: 4000x3000 with reqSize 1000 gives 4.
        // A square image, or a longer side not above reqSize, gets 1.
        final int sizeW = w > h && w > reqSize ? Math.round(w / reqSize) :
                w < h && h > reqSize ? Math.round(h / reqSize) : 1;
        opts.inSampleSize = Math.max(sizeW, 1);
        return decodeRotated(filePath, opts, rotation);
    }

    /**
     * Only the three plain rotations map to degrees; mirrored orientations, a missing tag and read
     * errors all give 0.
     */
    public static int readExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION
                    , ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
            return 0;
        } catch (Throwable e) {
            Log.e("BitmapUtil", "readPictureDegree: " + e);
        }
        return 0;
    }
}
