/*
 * Binds ResizeWhenMoveToPIPExportProgressView. It fills progressBar, routes cancel clicks through
 * a DebouncingOnClickListener to onViewClicked, and keeps the cancel view so unbind can detach it.
 * A missing or mistyped view makes construction throw IllegalStateException with the quoted
 * description.
 */
package com.prinevio.videoeditor.activity.edit;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ResizeWhenMoveToPIPExportProgressView_ViewBinding implements Unbinder {
  public ResizeWhenMoveToPIPExportProgressView target;

  public View viewBtnCancel;

  @UiThread
  public ResizeWhenMoveToPIPExportProgressView_ViewBinding(ResizeWhenMoveToPIPExportProgressView target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_cancel, "method 'onViewClicked'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResizeWhenMoveToPIPExportProgressView target = this.target;
    // Unbind works once; the nulled target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;

    // Removing the listener drops the target it captured, so the view no longer keeps the cleared
    // target reachable.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
