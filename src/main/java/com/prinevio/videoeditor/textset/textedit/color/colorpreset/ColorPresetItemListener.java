/*
 * Forwards a swatch tap to its row: callOnClick runs the row's click listener, so tapping any
 * swatch selects the whole preset.
 */
package com.prinevio.videoeditor.textset.textedit.color.colorpreset;

import textcolor.ColorSwatchView;

public class ColorPresetItemListener implements ColorSwatchView.OnSwatchClickListener {

  public final HTColorPresetAdapter.ViewHolder holder;

  public ColorPresetItemListener(HTColorPresetAdapter.ViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onSwatchClick(ColorSwatchView swatch) {
    holder.itemView.callOnClick();
  }
}
