package app.util.pool;

import android.util.Log;

import androidx.core.util.Supplier;

import java.util.LinkedList;

/**
 * Bounded pool with locked access. acquire never blocks; an empty pool creates a new object
 * through the factory.
 */
public final class ObjectPool<T> {
    public final Supplier<T> factory;
    /**
     * Empty array used only as the monitor.
     */
    public final int[] lock = new int[0];
    public final LinkedList<T> pool = new LinkedList<>();
    public final int maxSize; // 池最大大小

    public ObjectPool(int maxPoolSize, Supplier<T> factory) {
        this.maxSize = maxPoolSize;
        this.factory = factory;
    }

    public void clear() {
        synchronized (lock) {
            pool.clear();
        }
    }

    /**
     * Obtains an instance from this pool.
     * <p>
     * 该方法不会阻塞，
     * 若池为空，则通过工厂创建新对象。
     * </p>
     *
     * @return 池中可用的对象，池为空时返回工厂创建的新对象。
     */
    public T acquire() {
        synchronized (lock) {
            if (pool.isEmpty()) {
                // Created objects are not counted, so more than maxSize instances can be in use at
                // once.
                return factory.get();
            }
            // First in, first out: the longest-idle instance is handed out first.
            return pool.removeFirst();
        }
    }

    /**
     * Return an instance to its pool.
     *
     * @param instance a non-<code>null</code> value to return to the pool
     */
    public void recycle(T instance) {
        synchronized (lock) {
            // A null instance is logged and ignored.
            if (instance == null) {
                Log.e("SimpleObjPool", "onRecycle: null");
                return;
            }
            // Beyond maxSize the instance is dropped. Repeated recycles of one instance are not
            // detected and store it twice.
            if (pool.size() < maxSize) {
                pool.addLast(instance);
            } else {
                Log.e("SimpleObjPool", "doRecycle: reach maxPoolSize limit! " + maxSize);
            }
        }
    }

}
