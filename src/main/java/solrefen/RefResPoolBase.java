/*
 * Keeps a size-limited pool of reference-counted holders, each pairing a key with a value a
 * subclass builds. Holders with a positive count sit in inUse; at zero a holder moves to an
 * LruCache sized by sizeOfEntry, where obtain can reuse it for the same key or the cache evicts it
 * and calls onEvicted. init creates that cache, so it must run before obtain or trimLru, and
 * destroy tears it down. obtain, releaseByKey, init, destroy, trimLru and the holder's count
 * changes take one reentrantLock, which nested calls re-enter on the same thread.
 */
package solrefen;

import android.util.Log;
import android.util.LruCache;

import androidx.annotation.NonNull;

import app.callback2.ValueSupplier3;

import app.dispatch.MixedValueSupplier;

import app.edit.listeners.SwitchSupplier;

import app.util.ApiConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public abstract class RefResPoolBase<K, T> {
    public final String tag;

    public int limitSize;
    /**
     * Sum of sizeOfEntry for holders built by obtain and not yet evicted, whether in use or
     * cached; it rises only in obtain and falls only on eviction.
     */
    public int curSize;
    public int curRefHolderCnt;
    public final Map<K, RefHolder> inUse = new HashMap<>();
    public LruCache<K, RefHolder> availableLruTrimHelper;
    public volatile boolean initialized;

    public abstract class RefHolder {
        public K key;
        public T value;
        public int refCount = 0;

        public RefHolder(@NonNull K key, @NonNull T value) {
            this.key = key;
            this.value = value;
        }

        public abstract void onEvicted();

        /**
         * Raises the count by one, which releaseByKey relies on to bring a zero-count holder back
         * into inUse.
         */
        public void release() {
            addRef(1);
        }

        public void addRef(int delt) {
            try {
                reentrantLock.lock();
                if (delt < 0) throw new IllegalArgumentException("ref cnt -> " + delt);
                this.refCount += delt;
                // E.g. going from 0 to 3 registers the holder in inUse, while going from 2 to 3
                // leaves the map as it is.
                if (this.refCount - delt == 0)//加过前值为0表示是从lru移除
                    inUse.put(key, this);
            } finally {
                reentrantLock.unlock();
            }
        }

        public void recycle() {
            try {
                reentrantLock.lock();
                if (initialized) {
                    --this.refCount;
                    moveToLru(RefResPoolBase.this, this);
                }
            } finally {
                reentrantLock.unlock();
            }
        }

        @Override
        public String toString() {
            return "AbsRefHolder{" +
                    "refCount=" + refCount +
                    '}';
        }
    }

    /**
     * Only a holder whose count is now zero leaves inUse for the cache; this method takes no lock
     * itself and relies on its caller's.
     */
    public static <K, T> void moveToLru(RefResPoolBase<K, T> pool, RefResPoolBase<K, T>.RefHolder holder) {
        boolean has = (Boolean) new SwitchSupplier(pool, 5).get();
        if (!has) throw new RuntimeException("" + pool.initialized);

        if (holder.refCount == 0) {
            RefResPoolBase<K, T>.RefHolder remove = pool.inUse.remove(holder.key);
            ApiConfig.post(new ValueSupplier3(holder, 7), new MixedValueSupplier(remove, 7));
            // The put may already evict older cached holders once the cache passes limitSize,
            // lowering curSize through entryRemoved.
            pool.availableLruTrimHelper.put(holder.key, holder);
            // curSize includes in-use holders, so trimming the cache to half may still leave it at
            // or above the limit.
            if (pool.curSize >= pool.limitSize)
                pool.trimLru((int) (pool.limitSize / 2f));
        }
    }

    public RefHolder obtain(K key, T extra, int initRefCnt) {
        try {
            reentrantLock.lock();
            RefHolder holder;
            if (inUse.containsKey(key)) throw new IllegalStateException("key: " + key + " already existed!");
            if (key == null || initRefCnt <= 0)
                throw new IllegalArgumentException("key->" + key + " initRefCount->" + initRefCnt);

            // Removing from the LruCache is not an eviction, so curSize and onEvicted are
            // untouched.
            RefHolder holderFromLru = availableLruTrimHelper.remove(key);
            if (holderFromLru == null) {
                holder = constructRefHolder(key, extra);
                if (holder == null) throw new IllegalStateException("constructRefHolder return null!");
            } else {
                holder = holderFromLru;
            }
            // Cached and new holders both start at zero, so this also puts the holder in inUse.
            holder.addRef(initRefCnt);
            // Both totals grow only when a new holder was built; a holder taken from the cache
            // is already counted.
            if (holderFromLru == null) {
                // Eviction subtracts sizeOfEntry of the holder's value, so curSize only returns to
                // its old total when that matches the size given for extra.
                curSize += sizeOfEntry(key, extra);
                ++curRefHolderCnt;
            }

            if (curSize >= limitSize)
                trimLru((int) (limitSize / 2f));

            return holder;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Looks in inUse first, then takes the holder out of the cache; either way it gains one
     * reference, and null comes back when neither has the key.
     */
    public RefHolder releaseByKey(K key) {
        try {
            reentrantLock.lock();
            RefHolder holder = inUse.get(key);
            if (holder == null) holder = availableLruTrimHelper.remove(key);
            if (holder != null) {
                holder.release();
            }
            return holder;
        } finally {
            reentrantLock.unlock();
        }
    }

    public final boolean init(int memSizeInByte) {
        try {
            reentrantLock.lock();
            if (initialized) throw new IllegalStateException("has initialized before.");
            if (memSizeInByte <= 0) throw new IllegalArgumentException("memSizeInByte->" + memSizeInByte);
            limitSize = memSizeInByte;
            // The cache's max size is the same budget in sizeOfEntry's units; LruCache throws if
            // sizeOfEntry reports a negative size.
            availableLruTrimHelper = new LruCache<K, RefHolder>(limitSize) {
                @Override
                public int sizeOf(K key, RefHolder value) {
                    return sizeOfEntry(key, value.value);
                }

                @Override
                public void entryRemoved(boolean evicted, K key, RefHolder oldValue, RefHolder newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    // Only evictions from put, trimToSize or evictAll release the value and lower
                    // the totals; plain removals and replacements are skipped.
                    if (evicted) {
                        curSize -= sizeOfEntry(key, oldValue.value);
                        oldValue.onEvicted();
                        --curRefHolderCnt;
                    }
                }
            };
            initialized = true;
            return true;
        } finally {
            reentrantLock.unlock();
        }
    }

    public void destroy(boolean forceEvict) {
        try {
            reentrantLock.lock();
            if (forceEvict) {
                for (RefHolder holder : inUse.values())
                    holder.onEvicted();
            } else {
                // Without forceEvict, any holder still in inUse is logged and the throw leaves the
                // pool as it was.
                if (!inUse.isEmpty()) {
                    Log.e(tag, "release: " + inUse);
                    throw new IllegalStateException("mem leak: " + inUse.size());
                }
            }
            inUse.clear();
            // evictAll reports each cached holder as evicted, so each gets onEvicted before the
            // totals are zeroed.
            availableLruTrimHelper.evictAll();
            availableLruTrimHelper = null;
            limitSize = 0;
            curSize = 0;
            curRefHolderCnt = 0;

            initialized = false;
        } finally {
            reentrantLock.unlock();
        }
    }

    public final void trimLru(int targetSize) {
        try {
            reentrantLock.lock();
            // Zero-count holders still in inUse are swept into the cache first so they can be
            // evicted too.
            Iterator<Map.Entry<K, RefHolder>> iterator = inUse.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<K, RefHolder> next = iterator.next();
                RefHolder holder = next.getValue();
                if (holder.refCount == 0) {//移除引用0的项到availableLru
                    iterator.remove();
                    availableLruTrimHelper.put(next.getKey(), holder);
                }
            }
            availableLruTrimHelper.trimToSize(targetSize);
        } finally {
            reentrantLock.unlock();
        }
    }

    /** 计算单个池中元素内存占用 */
    public abstract int sizeOfEntry(K key, T value);

    public abstract RefHolder constructRefHolder(K key, T extra);

    @Override
    public String toString() {
        return "LruRefResPoolBase{" +
                "TAG='" + tag + '\'' +
                ", initialized=" + initialized +
                ", limitSize=" + limitSize +
                ", curSize=" + curSize +
                ", curRefHolderCnt=" + curRefHolderCnt +
                ", inUse=" + inUse +
                ", availableLruTrimHelper=" + availableLruTrimHelper +
                ", reentrantLock=" + reentrantLock +
                '}';
    }

    public final ReentrantLock reentrantLock = new ReentrantLock();

    {
        tag = this.getClass().getSimpleName();
    }
}
