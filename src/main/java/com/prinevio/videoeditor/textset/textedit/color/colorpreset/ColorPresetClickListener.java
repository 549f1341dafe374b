/*
 * Handles a tap on a preset row: selects that row in the adapter, then reports the choice to the
 * adapter's listener.
 */
package com.prinevio.videoeditor.textset.textedit.color.colorpreset;

import android.view.View;

public class ColorPresetClickListener implements View.OnClickListener {

  public final HTColorPresetAdapter.ViewHolder holder;
  public final int position;

  public ColorPresetClickListener(HTColorPresetAdapter.ViewHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // Selection changes first, so the listener sees the adapter already pointing at the new
    // preset.
    holder.getAdapter().selectPreset(position);
    if (holder.getAdapter().selectListener != null) {
      holder.getAdapter().selectListener.onItemSelect(position, holder.colors);
    }
  }
}
