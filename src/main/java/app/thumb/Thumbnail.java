/*
 * Tracks one thumbnail's times, an optional pooled bitmap and a scale. originTime is fixed at
 * construction, while targetTime and realTime stay writable. Ordering, equality and hashing all
 * use realTime alone, so two thumbnails with the same realTime sort together and count as equal
 * whatever their bitmaps.
 */
package app.thumb;

import android.graphics.Bitmap;

import java.util.Arrays;

import app.bitmap.BitmapPool.PooledBitmap;
import app.media.TextBuilder;
import solrefen.RefResPoolBase;

public class Thumbnail implements Comparable {
    public final long originTime;
    public long targetTime;
    public long realTime;
    public PooledBitmap cacheEntry;
    public float scale;

    /**
     * Gives null when no pooled entry is attached, otherwise the holder's value cast to Bitmap.
     */
    public Bitmap getBitmap() {
        RefResPoolBase.RefHolder entry = cacheEntry;
        return entry == null ? null : (Bitmap) entry.value;
    }

    public boolean hasBitmap() {
        return cacheEntry != null;
    }

    @Override
    public int compareTo(Object o) {
        Thumbnail t2 = (Thumbnail) o;
        return Long.compare(realTime, t2.realTime);
    }

    public Thumbnail() {
        // Both given times default to Long.MIN_VALUE, while realTime starts at 0 until set.
        this(Long.MIN_VALUE, Long.MIN_VALUE);
    }

    public Thumbnail(long originTime, long targetTime) {
        this.originTime = originTime;
        this.targetTime = targetTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is required, so a subclass instance is never equal to a Thumbnail.
        if (o == null || Thumbnail.class != o.getClass()) return false;

        Thumbnail thumbnail = (Thumbnail) o;
        return realTime == thumbnail.realTime;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{realTime});
    }

    @Override
    public String toString() {
        return TextBuilder.newBuilder("Thumb{, realT=").append(realTime)
                .append('}').toString();
    }
}
