/*
 * Keeps a ResourcePool's available lists in step with an LruCache: removing any entry unlinks it
 * from its tag's list and drops lists left empty, and only eviction also subtracts the entry's
 * size from curSize and disposes it.
 */
package pool;

import android.util.LruCache;

import java.util.Collection;

public class PoolLruCache extends LruCache<Object, Object> {

    public final ResourcePool pool;

    public PoolLruCache(ResourcePool pool, int maxSize) {
        super(maxSize);
        this.pool = pool;
    }

    @Override
    public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        Object tag = pool.tagOf(oldValue);
        Collection list = (Collection) pool.available.get(tag);
        list.remove(oldValue);
        if (list.isEmpty()) {
            pool.available.remove(tag);
        }
        if (evicted) {
            int decrementSize = pool.sizeOf(oldValue);
            pool.curSize -= decrementSize;
            pool.dispose(oldValue);
        }
    }

    @Override
    public int sizeOf(Object key, Object value) {
        // Sizes come from the pool, so maxSize is measured in the pool's own units.
        return this.pool.sizeOf(value);
    }
}
