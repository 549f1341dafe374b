package app.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import solrefen.RefResPoolBase;

/**
 * Reference-counted cache of thumbnail bitmaps keyed by (source, thumb area, frame time). get and
 * put hand out a PooledBitmap holding one reference; release drops it. Unreferenced bitmaps stay
 * in an LRU bounded by the byte size given to setMaxSize and are recycled when evicted.
 */
public class BitmapPool extends RefResPoolBase<BitmapPool.Key, Bitmap> {
    /**
     * The pool's lock, held around get-or-put sequences.
     */
    public final ReentrantLock lock = reentrantLock;
    /**
     * 0 while usable; other values are left to callers.
     */
    public int state;

    public static final class Key {
        public final Object source;
        public final int area;
        public final long time;

        public Key(Object source, int area, long time) {
            this.source = source;
            this.area = area;
            this.time = time;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Key)) return false;
            Key key = (Key) o;
            return area == key.area && time == key.time && Objects.equals(source, key.source);
        }

        @Override
        public int hashCode() {
            return Objects.hash(source, area, time);
        }

        @Override
        public String toString() {
            return "Key{" + source + ", area=" + area + ", t=" + time + '}';
        }
    }

    public class PooledBitmap extends RefHolder {
        public final Bitmap bitmap;
        /**
         * Free slot for the producer (the frame's confidence or distance).
         */
        public Object extra;

        public PooledBitmap(@NonNull Key key, @NonNull Bitmap bitmap) {
            super(key, bitmap);
            this.bitmap = bitmap;
        }

        public void retain(int count) {
            addRef(count);
        }

        /**
         * Drops one reference; at zero the bitmap moves to the LRU.
         */
        @Override
        public void release() {
            recycle();
        }

        @Override
        public void onEvicted() {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public void setMaxSize(int bytes) {
        if (!initialized) {
            init(bytes);
        }
    }

    /**
     * The bitmap stored for that frame with one reference taken, or null.
     */
    public PooledBitmap get(Object source, int area, long time) {
        lock.lock();
        try {
            if (!initialized) {
                return null;
            }
            Key key = new Key(source, area, time);
            RefHolder holder = inUse.get(key);
            if (holder == null) {
                holder = availableLruTrimHelper.remove(key);
            }
            if (holder == null) {
                return null;
            }
            holder.addRef(1);
            return (PooledBitmap) holder;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stores bitmap for that frame with refCount references.
     */
    public PooledBitmap put(Object source, int area, long time, Bitmap bitmap, int refCount) {
        lock.lock();
        try {
            if (!initialized) {
                init(DEFAULT_SIZE);
            }
            return (PooledBitmap) obtain(new Key(source, area, time), bitmap, refCount);
        } finally {
            lock.unlock();
        }
    }

    public static final int DEFAULT_SIZE = 50 * 1024 * 1024;

    public void setState(int state) {
        this.state = state;
        if (state == 0 && initialized) {
            trimLru(0);
        }
    }

    /**
     * Frees every bitmap; force also frees ones still referenced.
     */
    public void shutdown(boolean force) {
        if (initialized) {
            destroy(force);
        }
    }

    @Override
    public int sizeOfEntry(Key key, Bitmap value) {
        return value == null || value.isRecycled() ? 0 : value.getAllocationByteCount();
    }

    @Override
    public RefHolder constructRefHolder(Key key, Bitmap extra) {
        return new PooledBitmap(key, extra);
    }
}
