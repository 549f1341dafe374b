/*
 * Binds ReverseExportProgressView. It fills progressPieView, routes cancel clicks through a
 * DebouncingOnClickListener to onViewClicked, and keeps the cancel view so unbind can detach it. A
 * missing or mistyped view makes construction throw IllegalStateException with the quoted
 * description.
 */
package com.prinevio.videoeditor.activity.edit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.HorzTextProgressView;

public class ReverseExportProgressView_ViewBinding implements Unbinder {
  public ReverseExportProgressView target;

  public View viewBtnCancel;

  @UiThread
  public ReverseExportProgressView_ViewBinding(ReverseExportProgressView target, View source) {
    this.target = target;

    View view;
    target.progressPieView = Utils.findRequiredViewAsType(source, R.id.progress_pie_view, "field 'progressPieView'", HorzTextProgressView.class);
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
    ReverseExportProgressView target = this.target;
    // Unbind works once; the nulled target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressPieView = null;

    // Removing the listener drops the target it captured, so the view no longer keeps the cleared
    // target reachable.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
