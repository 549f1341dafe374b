/*
 * Remembers one position for each source and offset pair in a bounded least-recently-used map,
 * reusing key and value objects through two pools instead of allocating per call. put borrows a
 * key, fills it, and stores a new entry only when that pair is absent, returning the key to its
 * pool otherwise. Entries pushed out of the map are handed back to the pools by the entryRemoved
 * override. put and clear are synchronized on the cache instance.
 */
package app.thumb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import java.util.Arrays;

import app.export2.BufferFactory;
import app.util.pool.ObjectPool;
import util.StringUtils;

/*
 线程安全
 */
public final class RecordCache {
    /**
     * LruCache counts each entry as size one by default, so at most recordLimit pairs are kept
     * before the least recently used is evicted.
     */
    public final LruCache<CacheKey, CacheValue> records;
    public final ObjectPool<CacheKey> keyPool;
    public final ObjectPool<CacheValue> valuePool;

    /**
     * Equality uses the offset plus StringUtils.areEqual on source, so a pooled key refilled with
     * the same pair finds the existing entry.
     */
    public static class CacheKey {
        public Object source;
        public long offset;

        public CacheKey() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CacheKey cacheKey = (CacheKey) o;
            return offset == cacheKey.offset && StringUtils.areEqual(source, cacheKey.source);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{source, offset});
        }
    }

    public static class CacheValue {
        public long position;

        public CacheValue() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CacheValue that = (CacheValue) o;
            return position == that.position;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{position});
        }
    }

    public RecordCache(int recordLimit) {
        // A zero or negative limit throws before any map or pool is built, since LruCache needs a
        // positive maximum.
        if (recordLimit <= 0) {
            throw new IllegalArgumentException(androidx.appcompat.widget.b_2.concat("recordLimit->", recordLimit));
        }
        // The override reads keyPool and valuePool, which are assigned below; this works because
        // entryRemoved runs only on later puts or clears, after construction ends.
        records = new LruCache<CacheKey, CacheValue>(recordLimit) {
            @Override
            public void entryRemoved(boolean evicted, @NonNull CacheKey key, @NonNull CacheValue oldValue, @Nullable CacheValue newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // evicted entries go back to their pools
                if (evicted) {
                    keyPool.recycle(key);
                    valuePool.recycle(oldValue);
                }
            }
        };
        keyPool = new ObjectPool<>(recordLimit, KeyPoolSupplier.instance);
        valuePool = new ObjectPool<>(recordLimit, (androidx.core.util.Supplier) BufferFactory.SINK_FACTORY);
    }

    public synchronized void clear() {
        // evictAll reports every entry as evicted, so keys and values first go back to the pools,
        // which the next two lines then empty.
        records.evictAll();
        keyPool.clear();
        valuePool.clear();
    }

    public synchronized void put(Object source, long offset, long position) {
        final CacheKey key = keyPool.acquire();
        key.source = source;
        key.offset = offset;
        // The lookup also marks a present entry most recently used; on a hit the stored position
        // is kept, so a second put for the same pair with another position changes nothing.
        if (records.get(key) == null) {
            CacheValue v = valuePool.acquire();
            v.position = position;
            records.put(key, v);
        } else {
            // The borrowed key was not stored, so it returns to the pool at once.
            keyPool.recycle(key);
        }
    }
}
