/*
 * A Glide bitmap transformation that center-crops to the requested size. A fixed cache identity
 * makes all instances count as the same transformation, both in memory caching and in disk
 * caching.
 */
package bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import glide.transform.Transformation2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Center crop: scales the bitmap to cover the target size and cuts off what sticks out.
 */
public class NormalItemSelectedCallback extends BitmapTransformation implements Transformation2<Bitmap> {
    /**
     * These are the UTF-8 bytes of a fixed class-path string, fed into the disk cache key.
     * Changing the string makes earlier cached results miss.
     */
    private static final byte[] KEY = "bitmap.NormalItemSelectedCallback".getBytes(StandardCharsets.UTF_8);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(KEY);
    }

    @Override
    public boolean equals(Object o) {
        // The class has no state, so any two instances are equal. equals, hashCode and the disk
        // key must agree for Glide's caches to reuse results.
        return o instanceof NormalItemSelectedCallback;
    }

    @Override
    public int hashCode() {
        return NormalItemSelectedCallback.class.getName().hashCode();
    }
}
