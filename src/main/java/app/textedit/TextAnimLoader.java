/*
 * Starts frame downloads for a text animation on a five-thread scheduled pool and tracks callbacks
 * per item id in a shared static map. loadFrames registers the callback under the id key and
 * queues a ResourceDownloadRunnable. Download listeners relay progress through listenerMap.
 * finishListeners removes a key's callbacks and reports the result to each one.
 */
package app.textedit;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTSeqFrameItem;

import app.callback2.ResourceDownloadRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 动画加载器
 */
public class TextAnimLoader {

    public interface LoadCallback {
        void onSuccess();

        void onFailure();

        void onProgress(long progress, long total, int index, int size);
    }

    public static ScheduledExecutorService executor;

    static {
        executor = Executors.newScheduledThreadPool(5, DownloadThreadFactory.instance);
    }

    public static Map<String, List<LoadCallback>> listenerMap;

    public static void loadFrames(HTTextAnimItem item, List<HTSeqFrameItem> frames, LoadCallback callback) {
        // With no frames to fetch the load has succeeded at once, so callback must be non-null here.
        if (item == null || frames == null || frames.size() == 0) {
            callback.onSuccess();

            return;
        }

        // The key is the item id as text; for example, id 37 gives "37", so concurrent loads of
        // one item share a callback list.
        String key = item.id + "";

        if (listenerMap == null) {
            listenerMap = new HashMap<>();
        }
        // Registration happens before the runnable is queued, so progress or completion for this
        // key can reach the callback.
        addListener(listenerMap, key, callback);

        ResourceDownloadRunnable runnable = new ResourceDownloadRunnable(frames, key, 2);

        executor.execute(runnable);
    }

    /**
     * Synchronized on the class, the same lock finishListeners takes, so adding and removing
     * callbacks for a key do not interleave. A new list starts with room for two callbacks and
     * grows as more loads of the key register.
     */
    synchronized static void addListener(Map<String, List<LoadCallback>> map, String name, LoadCallback callback) {
        if (map == null) {
            return;
        }

        List<LoadCallback> callbackList = map.get(name);
        if (callbackList == null) {
            callbackList = new ArrayList<>(2);
            map.put(name, callbackList);
        }

        callbackList.add(callback);
    }

    /**
     * The load for key ended: its waiting callbacks are taken out of the map and each hears
     * whether it succeeded.
     */
    public static void finishListeners(String key, boolean success) {
        List<LoadCallback> callbacks;
        synchronized (TextAnimLoader.class) {
            callbacks = listenerMap == null ? null : listenerMap.remove(key);
        }
        // Callbacks run outside the lock, so a callback that starts another load can register
        // without waiting on it.
        if (callbacks != null) {
            for (LoadCallback callback : callbacks) {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        }
    }

    /**
     * Drops every callback for name without notifying any of them.
     */
    public synchronized static void removeListeners(Map<String, List<LoadCallback>> map, String name) {
        if (map == null) {
            return;
        }
        map.remove(name);
    }
}
