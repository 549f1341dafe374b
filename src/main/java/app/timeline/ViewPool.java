/*
 * Keeps one process-wide pool of ThumbnailView instances. obtain hands out a pooled or new view
 * and records it in a list under an integer key. recycle detaches and blanks a view and returns it
 * to the pool, and clearType recycles every view recorded under a key.
 */
package app.timeline;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ViewPool {
    public static ViewPool instance;

    public List<ThumbnailView> thumbPool;
    public List<TextView> textViewsInUse;
    public List<TextView> textViewPool;
    public List<View> viewsInUse;
    public List<View> viewPool;

    public SparseArray<List<ThumbnailView>> viewsByType = new SparseArray<>();

    public ViewPool() {
        textViewsInUse = new ArrayList<>();
        textViewPool = new ArrayList<>();
        thumbPool = new ArrayList<>();
        viewsInUse = new ArrayList<>();
        viewPool = new ArrayList<>();
    }

    /**
     * Lazily created singleton; the second null check inside the lock stops two threads that both
     * passed the first check from each creating an instance.
     */
    public static ViewPool getInstance() {
        if (instance == null) {
            synchronized (ViewPool.class) {
                if (instance == null) {
                    instance = new ViewPool();
                }
            }
        }
        return instance;
    }

    /**
     * The context is used only when the pool is empty, so a reused view keeps the context it was
     * built with; pooled views are taken from the front of thumbPool.
     */
    public ThumbnailView obtain(Context context, int videoClipId) {
        ThumbnailView view;
        if (thumbPool.isEmpty()) {
            view = new ThumbnailView(context);
        } else {
            view = thumbPool.remove(0);
        }
        getListForType(videoClipId).add(view);
        return view;
    }

    public List<ThumbnailView> getListForType(int typeId) {
        List<ThumbnailView> list = viewsByType.get(typeId);
        if (list == null) {
            list = new ArrayList<>();
            viewsByType.put(typeId, list);
        }
        return list;
    }

    /**
     * Detaches the view from its parent, resets its tag to -1 and drops its bitmap before pooling
     * it; it does not remove the view from its list in viewsByType, which clearType discards as a
     * whole.
     */
    public void recycle(ThumbnailView view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setTag(-1);
        view.setImageBitmap(null);
        thumbPool.add(view);
    }

    /**
     * A key with no list is a no-op.
     */
    public void clearType(int typeId) {
        List<ThumbnailView> list = viewsByType.get(typeId);
        if (list == null) {
            return;
        }
        for (ThumbnailView view : list) {
            recycle(view);
        }
        viewsByType.remove(typeId);
    }
}
