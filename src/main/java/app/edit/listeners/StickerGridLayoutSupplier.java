/*
 * Creates a fresh vertical, non-reversed GridLayoutManager with spanCount columns in the sticker
 * view's context on each get call, so each RecyclerView gets its own manager; a spanCount below 1
 * makes GridLayoutManager throw.
 */
package app.edit.listeners;

import androidx.core.util.Supplier;
import androidx.recyclerview.widget.GridLayoutManager;

import com.prinevio.videoeditor.activity.edit.menus.sbt.StickerSelectView;

public final class StickerGridLayoutSupplier implements Supplier{

    public final StickerSelectView view;
    public final int spanCount;

    public StickerGridLayoutSupplier(StickerSelectView view,int spanCount) {
        this.view = view;
        this.spanCount = spanCount;
    }

    @Override
    public Object get() {
        return new GridLayoutManager(view.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
    }
}
