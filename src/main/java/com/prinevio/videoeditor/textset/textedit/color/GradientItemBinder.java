package com.prinevio.videoeditor.textset.textedit.color;

import app.download.DownloadHelper;

public class GradientItemBinder implements DownloadHelper.DownloadListener {

  public GradientItemClickListener handler;

  /**
   * Needs binder.handler and its viewHolder to be set. Either being null throws a
   * NullPointerException.
   */
  public static void applyItemState(GradientItemBinder binder, HTGradientItem item) {
    GradientItemClickListener handler = binder.handler;
    HTTextGradientListAdapter.ViewHolder viewHolder = handler.viewHolder;
    int defaultValue = HTTextGradientListAdapter.ViewHolder.DEFAULT_VALUE;
    viewHolder.updateProgress(item);
  }
}
