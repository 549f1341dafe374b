package com.prinevio.videoeditor.textset.textedit.color;

import android.view.View;

public class GradientItemClickListener implements View.OnClickListener {

  /**
   * Starts null. GradientItemBinder.applyItemState dereferences it, so it must be set first.
   */
  public HTTextGradientListAdapter.ViewHolder viewHolder;

  /** Marks the tapped gradient as the selected one. */
  @Override
  public void onClick(View v) {
    if (viewHolder != null) viewHolder.ivSelect.setVisibility(View.VISIBLE);
  }

}
