/*
 * A tap runs the adapter's action at the position fixed at construction; the actions array is read
 * only at click time, so an out-of-range position throws then.
 */
package app.clicklistener;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.CropEditPanel;

public final class CropPresetClickListener implements View.OnClickListener {
    public final CropEditPanel.RvAdapter adapter;
    public final int index;

    public CropPresetClickListener(CropEditPanel.RvAdapter adapter, int position) {
        this.adapter = adapter;
        this.index = position;
    }

    @Override
    public void onClick(View v) {
        adapter.actions[index].run();
    }
}
