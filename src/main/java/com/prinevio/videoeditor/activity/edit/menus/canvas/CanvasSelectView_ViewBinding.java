/*
 * ButterKnife binding for CanvasSelectView. The constructor looks up the required views by id,
 * stores them on the target and routes back-button clicks to onViewClicked through a debouncing
 * listener; unbind reverses all of this.
 */
package com.prinevio.videoeditor.activity.edit.menus.canvas;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class CanvasSelectView_ViewBinding implements Unbinder {
  public CanvasSelectView target;

  /**
   * Kept separately so that unbind can still detach the listener after the target's field has been
   * cleared.
   */
  public View viewBtnNavBack;

  @UiThread
  public CanvasSelectView_ViewBinding(final CanvasSelectView target, View source) {
    this.target = target;

    View view;
    target.sizeRv = Utils.findRequiredViewAsType(source, R.id.size_rv, "field 'sizeRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_nav_back, "field 'btnNavBack' and method 'onViewClicked'");
    target.btnNavBack = view;
    viewBtnNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CanvasSelectView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sizeRv = null;
    target.btnNavBack = null;

    viewBtnNavBack.setOnClickListener(null);
    viewBtnNavBack = null;
  }
}
