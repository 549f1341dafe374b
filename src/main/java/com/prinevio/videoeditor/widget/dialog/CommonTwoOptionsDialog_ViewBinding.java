/*
 * Binder that fills all six view fields of CommonTwoOptionsDialog from the source view. It
 * attaches debounced listeners to the close button and both option buttons, and each listener
 * forwards to onViewClicked. It keeps its own references to those three clickable views so that
 * unbind can detach them after the dialog's fields are cleared. unbind works once; after it has
 * cleared target, a second call throws IllegalStateException.
 */
package com.prinevio.videoeditor.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class CommonTwoOptionsDialog_ViewBinding implements Unbinder {
  public CommonTwoOptionsDialog target;

  public View topBtnCloseView;
  public View tvBtnLeftView;
  public View tvBtnRightView;

  @UiThread
  public CommonTwoOptionsDialog_ViewBinding(CommonTwoOptionsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the requested
    // class.
    target.dialogFrameView = Utils.findRequiredViewAsType(source, R.id.dialog_frame_view, "field 'dialogFrameView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.top_btn_close, "field 'topBtnClose' and method 'onViewClicked'");
    target.topBtnClose = view;
    // Stored separately because unbind nulls target.topBtnClose before it detaches this listener.
    topBtnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The captured target is the constructor parameter, not the field, so clearing the field
        // in unbind does not stop forwarding; only removing the listener does.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_left, "field 'tvBtnLeft' and method 'onViewClicked'");
    // castView checks the type of the view already found above, so the same instance serves as
    // both the field and the listener holder.
    target.tvBtnLeft = Utils.castView(view, R.id.tv_btn_left, "field 'tvBtnLeft'", TextView.class);
    tvBtnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_right, "field 'tvBtnRight' and method 'onViewClicked'");
    target.tvBtnRight = Utils.castView(view, R.id.tv_btn_right, "field 'tvBtnRight'", TextView.class);
    tvBtnRightView = view;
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
    CommonTwoOptionsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the null check above instead of running on cleared
    // state.
    this.target = null;

    target.dialogFrameView = null;
    target.topBtnClose = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvBtnLeft = null;
    target.tvBtnRight = null;

    // Removing the listeners drops the anonymous classes that still point at the dialog.
    topBtnCloseView.setOnClickListener(null);
    topBtnCloseView = null;
    tvBtnLeftView.setOnClickListener(null);
    tvBtnLeftView = null;
    tvBtnRightView.setOnClickListener(null);
    tvBtnRightView = null;
  }
}
