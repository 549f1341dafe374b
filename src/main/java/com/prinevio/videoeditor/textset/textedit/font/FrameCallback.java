/*
 * Handles a tap on one font row: when the helper reports status 0 for the font's name, it
 * downloads the font first and selects it only if the download succeeds; any other status selects
 * it at once. Selecting clears isSelect on the adapter's previous selectedItem, marks this item,
 * redraws the whole list and then reports the item to the adapter's listener.
 */
package com.prinevio.videoeditor.textset.textedit.font;

import android.view.View;

/**
 * Tap on a font of the list: a downloaded font becomes the selection (and is reported to the
 * adapter's listener); one not yet on the device is downloaded first.
 */
public final class FrameCallback implements View.OnClickListener {
    public final HTTextFontItemAdapter.ViewHolder holder;
    public final int position;

    public FrameCallback(HTTextFontItemAdapter.ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final HTTextFontItemAdapter adapter = holder.adapter;
        final HTTextFontItem item = holder.item;
        if (item == null) return;
        // Status 0 counts as not yet on the device.
        if (HTTextFontHelper.INSTANCE.getFontStatus(item.name) == 0) {
            HTTextFontHelper.INSTANCE.downloadFont(item, position, new HTTextFontHelper.FontDownloadListener() {
                @Override
                public void onProgress(int ruleId, int count, float progress) {
                }

                @Override
                public void onFinished(boolean success) {
                    // The row is redrawn whether the download succeeded or failed.
                    adapter.notifyItemChanged(position);
                    if (success) select(adapter, item);
                }
            });
            // Returning here keeps the font from being selected before its download finishes.
            return;
        }
        select(adapter, item);
    }

    private static void select(HTTextFontItemAdapter adapter, HTTextFontItem item) {
        if (adapter.selectedItem != null) adapter.selectedItem.isSelect = false;
        item.isSelect = true;
        adapter.selectedItem = item;
        adapter.notifyDataSetChanged();
        if (adapter.onFontSelectListener != null) adapter.onFontSelectListener.onFontSelected(item);
    }
}
