/*
 * Selects a tab on click. If the tab differs from the adapter's current selection, the holder's
 * child position resets to 0, the adapter records the new position and redraws all items; clicking
 * the selected tab does nothing.
 */
package listeners;

import android.view.View;

import com.prinevio.videoeditor.activity.adpter.TabMainAdapter;

public final class TabClickListener implements View.OnClickListener {
    public final TabMainAdapter adapter;
    public final int position;
    public final TabItem holder;

    public TabClickListener(TabMainAdapter adapter, int position, TabItem holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = adapter.selectedPosition;
        if (this.position != position) {
            holder.childPosition = 0;
            adapter.selectedPosition = this.position;
            adapter.notifyDataSetChanged();
        }
    }
}
