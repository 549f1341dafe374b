/*
 * A long press on a font row shows a short toast with the font's displayName, or its name when
 * displayName is null.
 */
package com.prinevio.videoeditor.textset.textedit.font;

import android.view.View;
import android.widget.Toast;

/**
 * Long press on a font of the list: shows the font's name.
 */
public final class PauseListener implements View.OnLongClickListener {
    public final HTTextFontItemAdapter.ViewHolder holder;

    public PauseListener(HTTextFontItemAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed when the row has no item.
        if (holder.item == null) return false;
        String name = holder.item.displayName != null ? holder.item.displayName : holder.item.name;
        Toast.makeText(v.getContext(), name, Toast.LENGTH_SHORT).show();
        return true;
    }
}
