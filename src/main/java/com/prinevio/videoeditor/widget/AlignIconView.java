/*
 * Image view that shows one of three icons for a text alignment.
 */
package com.prinevio.videoeditor.widget;

import android.text.Layout;

import androidx.appcompat.widget.AppCompatImageView;

import com.prinevio.videoeditor.R;

public class AlignIconView extends AppCompatImageView {
  public static final int[] ALIGN_ICONS
      = new int[]{R.drawable.n7, R.drawable.a22, R.drawable.lx};

  /**
   * Maps NORMAL, CENTER and OPPOSITE to indexes 0, 1 and 2 of ALIGN_ICONS; any other value, null
   * included, throws.
   */
  public void setState(Layout.Alignment state) {
    int iconIdx;
    if (state == Layout.Alignment.ALIGN_NORMAL) {
      iconIdx = 0;
    } else if (state == Layout.Alignment.ALIGN_CENTER) {
      iconIdx = 1;
    } else if (state == Layout.Alignment.ALIGN_OPPOSITE) {
      iconIdx = 2;
    } else {
      throw new RuntimeException("???");
    }
    setImageResource(ALIGN_ICONS[iconIdx]);
  }

  protected AlignIconView() {
    super(null);
  }
}
