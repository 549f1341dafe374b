/*
 * Builds a new vertical GridLayoutManager with spanCount columns from the sticker view's context
 * every time get runs, never reusing one; GridLayoutManager rejects a spanCount under 1.
 */
package app.edit.listeners;

import androidx.core.util.Supplier;
import androidx.recyclerview.widget.GridLayoutManager;

import com.prinevio.videoeditor.activity.edit.menus.sbt.StickerSelectView;

public final class StickerGridSupplier implements Supplier{

    public final StickerSelectView view;
    public final int spanCount;

    public StickerGridSupplier(StickerSelectView view,int spanCount) {
        this.view = view;
        this.spanCount = spanCount;
    }

    @Override
    public Object get() {
        return new GridLayoutManager(view.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
    }
}
