/*
 * Handles a tap on one media grid cell by toggling that cell's item in the selection list owned by
 * the MediaPanelView that is the adapter's listener. The item is matched by path. On removal,
 * numbers are reset and the rest renumbered; on addition, the item gets the next number and goes
 * to the panel. Both branches then refresh the panel's adapters and this adapter. Removal also
 * reports the list and the removed index to the folder-select activity when the panel's selection
 * listener is a FolderSelectCallback.
 */
package grid;

import android.text.TextUtils;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.MediaImageGridAdapter;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;

import app.mediaselector.panel.MediaPanelView;
import app.preview2.FolderSelectCallback;
import app.util.ToastUtils;

import java.util.List;

/**
 * Tap on a media grid cell: selects the item (up to the config's limit) or, when it is already
 * selected, removes it and renumbers the rest 1..n.
 */
public final class ItemPreviewListener implements View.OnClickListener {
    public final MediaImageGridAdapter adapter;
    public final String path;
    public final int mimeType;
    public final LocalMedia item;
    public final MediaImageGridAdapter.ViewHolder viewHolder;

    public ItemPreviewListener(MediaImageGridAdapter adapter, String path, int mimeType, LocalMedia item,
                               MediaImageGridAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.path = path;
        this.mimeType = mimeType;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Without a MediaPanelView there is no selection list to edit, so the tap does nothing.
        if (!(adapter.listener instanceof MediaPanelView)) {
            return;
        }
        MediaPanelView panel = (MediaPanelView) adapter.listener;
        List<LocalMedia> selected = panel.selectedMedia;
        LocalMedia found = null;
        for (LocalMedia media : selected) {
            // Entries match by path, not identity; one with a null or empty path never matches,
            // and the first match wins.
            if (!TextUtils.isEmpty(media.getPath()) && media.getPath().equals(path)) {
                found = media;
                break;
            }
        }
        if (found != null) {
            // The index is read before removal because the activity callback needs the removed
            // item's old position.
            int index = selected.indexOf(found);
            selected.remove(found);
            // Both the stored entry and this cell's item are reset, since they can be different
            // objects with the same path.
            found.setNum(-1);
            item.setNum(-1);
            // Renumbering keeps 1..n in list order: removing b from [a=1, b=2, c=3] leaves a=1,
            // c=2.
            for (int i = 0; i < selected.size(); i++) {
                selected.get(i).setNum(i + 1);
            }
            panel.refreshAdapters();
            adapter.notifyDataSetChanged();
            if (panel.selectionListener instanceof FolderSelectCallback) {
                ((FolderSelectCallback) panel.selectionListener).activity.refreshSelectedList(selected, index, true);
            }
        } else {
            int max = panel.selectionConfig.maxSelectNum;
            // A max of zero or less means no limit; with max 3 and three selected, the tap only
            // shows the toast.
            if (max > 0 && selected.size() >= max) {
                ToastUtils.show(panel.activity.getString(R.string.nt, max));
                return;
            }
            // With two already selected, the new item is numbered 3.
            item.setNum(selected.size() + 1);
            panel.addMedia(item);
            panel.refreshAdapters();
            adapter.notifyDataSetChanged();
        }
    }
}
