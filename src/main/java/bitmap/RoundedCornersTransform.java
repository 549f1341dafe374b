/*
 * A Glide bitmap transformation that rounds corners by a fixed pixel radius. The radius is part of
 * equality, the hash and the disk cache key, so results for different radii are cached separately.
 */
package bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import glide.transform.Transformation2;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the bitmap's corners with the given radius in pixels.
 */
public class RoundedCornersTransform extends BitmapTransformation implements Transformation2<Bitmap> {
    private static final byte[] KEY = "bitmap.RoundedCornersTransform".getBytes(StandardCharsets.UTF_8);

    public final int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the corners are rounded on the bitmap as it
        // arrives.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(KEY);
        // The radius follows the name as four big-endian bytes, so radius 16 adds 00 00 00 10.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // The hash is the class name's hash times 31 plus the radius, matching equals, which
        // compares only the radius among instances of this class.
        return 31 * RoundedCornersTransform.class.getName().hashCode() + radius;
    }
}
