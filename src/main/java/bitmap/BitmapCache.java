package bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import solrefen.RefResPoolBase;

/**
 * Reference-counted pool of decoded frame bitmaps keyed by a frame key (see
 * SerialFrameRenderer.frameKey). Unreferenced frames stay in an LRU and are recycled on eviction;
 * released marks a pool whose owner has finished with it.
 */
public class BitmapCache extends RefResPoolBase<String, Bitmap> {
    public volatile boolean released;

    public class PoolEntry extends RefHolder {
        public PoolEntry(@NonNull String key, Bitmap value) {
            super(key, value);
        }

        @Override
        public void onEvicted() {
            if (value != null && !value.isRecycled()) {
                value.recycle();
            }
        }
    }

    @Override
    public PoolEntry obtain(String key, Bitmap bitmap, int initRefCnt) {
        return (PoolEntry) super.obtain(key, bitmap, initRefCnt);
    }

    /**
     * The entry of key with one more reference, or null when the pool does not hold it.
     */
    @Override
    public PoolEntry releaseByKey(String key) {
        return (PoolEntry) super.releaseByKey(key);
    }

    public void setReleased(boolean released) {
        this.released = released;
        if (released && initialized) {
            destroy(true);
        }
    }

    @Override
    public int sizeOfEntry(String key, Bitmap value) {
        return value == null || value.isRecycled() ? 0 : value.getAllocationByteCount();
    }

    @Override
    public RefHolder constructRefHolder(String key, Bitmap extra) {
        return new PoolEntry(key, extra);
    }
}
