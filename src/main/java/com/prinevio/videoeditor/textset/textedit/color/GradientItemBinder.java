/*
 * Relays download status for a gradient to its list cell: onProgress stores the status on the
 * item, then posts to the main thread, where applyItemState has the listener's view holder redraw
 * its progress overlay.
 */
package com.prinevio.videoeditor.textset.textedit.color;

import app.assets.MainThread;
import app.download.DownloadHelper;
import app.download.DownloadStatus;

public class GradientItemBinder implements DownloadHelper.DownloadListener {

  public GradientItemClickListener handler;
  /** The gradient being downloaded; its state follows the download. */
  public HTGradientItem item;

  @Override
  public void onProgress(String tag, long progress, long total, DownloadStatus downloadStatus) {
    // With no item there is nothing to record, so no task is posted.
    if (item == null) return;
    // The posted task reads the item again when it runs, so it shows whatever status is current by
    // then.
    item.downloadState = downloadStatus;
    MainThread.post(new Runnable() {
      @Override
      public void run() {
        // Both are checked here because applyItemState dereferences them without checks.
        if (handler != null && handler.viewHolder != null) applyItemState(GradientItemBinder.this, item);
      }
    }, 0L);
  }

  public static void applyItemState(GradientItemBinder binder, HTGradientItem item) {
    GradientItemClickListener handler = binder.handler;
    HTTextGradientListAdapter.ViewHolder viewHolder = handler.viewHolder;
    int defaultValue = HTTextGradientListAdapter.ViewHolder.DEFAULT_VALUE;
    viewHolder.updateProgress(item);
  }
}
