/*
 * Provides the base for pools of resources grouped by a tag, where subclasses say how big a
 * resource is, how to free it and which tag it belongs to. The shared state holds in-use and
 * available lists per tag, reference counts, the total size and a limit, and toString dumps all of
 * it for logging.
 */
package pool;

import android.util.LruCache;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public abstract class ResourcePool<Tag, Res> {

    public final String logTag = getClass().getSimpleName();
    public final Map<Tag, LinkedList<Res>> inUse = new HashMap<>();
    public final Map<Res, Integer> inUseRefCounts = new HashMap<>();
    public final Map<Tag, LinkedList<Res>> available = new HashMap<>();
    public LruCache<Res, Res> availableLruTrimHelper;
    public boolean initialized;
    public int curSize;
    public int cacheLimit;

    public abstract int sizeOf(@NonNull Res res);

    public abstract void dispose(@NonNull Res res);

    public abstract Tag tagOf(@NonNull Res key);

    @Override
    public String toString() {
        return "LruTagResPoolBase{" +
                "TAG='" + logTag + '\'' +
                ", initialized=" + initialized +
                ", cacheLimit=" + cacheLimit +
                ", curSize=" + curSize +
                ", inUse=" + inUse +
                ", inUseResRefCounts=" + inUseRefCounts +
                ", available=" + available +
                ", availableLruTrimHelper=" + availableLruTrimHelper +
                '}';
    }
}
