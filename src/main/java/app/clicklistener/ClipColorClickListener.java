/*
 * A tap on a background color swatch builds a ClipBg from the panel's current one with pureColor
 * replaced. When the panel has a listener, it executes an UpdateClipBgOp on the owning menu's op
 * manager for the current clip, passing the old and new backgrounds. The color adapter is then
 * refreshed so the swatch list redraws.
 */
package app.clicklistener;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.BackgroundEditPanel;
import com.prinevio.videoeditor.model.op.clip.UpdateClipBgOp;
import com.prinevio.videoeditor.model.project.clip.ClipBg;

public final class ClipColorClickListener implements View.OnClickListener {
    public final BackgroundEditPanel.ColorItem item;
    public final int color;

    public ClipColorClickListener(BackgroundEditPanel.ColorItem item, int color) {
        this.item = item;
        this.color = color;
    }

    @Override
    public void onClick(View v) {
        BackgroundEditPanel.ColorItem item = this.item;
        int color = this.color;
        ClipBg cur = new ClipBg(item.panel.clipBg);
        cur.pureColor = color;
        BackgroundEditPanel.BackgroundEditPanelListener listener = item.panel.listener;
        if (listener != null) {
            // prev is the panel's own clipBg reference, read before the op runs.
            ClipBg prev = item.panel.clipBg;
            // The listener must be a ClipEditMenu.BgPanelCallback or this throws. With no
            // listener no op runs, but the adapter still refreshes.
            ClipEditMenu menu = ((ClipEditMenu.BgPanelCallback) listener).menu;
            menu.opManager.execute(new UpdateClipBgOp(menu.currentClip.id, prev, cur, 1));
        }
        if (null != item.panel.colorAdapter) {
            item.panel.colorAdapter.notifyDataSetChanged();
        }
    }
}
