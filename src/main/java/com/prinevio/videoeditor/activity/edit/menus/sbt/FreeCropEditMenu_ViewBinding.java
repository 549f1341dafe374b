/*
 * Binds a FreeCropEditMenu to its views. Two views go into the menu's fields. Three buttons get
 * click listeners that all call the menu's onViewClicked with the tapped view, so that method must
 * tell the buttons apart by their id. The buttons are kept in this class, not in the menu, so that
 * unbind can remove their listeners.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class FreeCropEditMenu_ViewBinding implements Unbinder {
  public FreeCropEditMenu target;

  /**
   * Kept only so that unbind can detach its listener. The same holds for btnReset and btnDone.
   */
  public View btnClose;

  public View btnReset;

  public View btnDone;

  @UiThread
  public FreeCropEditMenu_ViewBinding(final FreeCropEditMenu target, View source) {
    this.target = target;

    target.rotAdjustView = Utils.findRequiredViewAsType(source, R.id.rot_adjust_view, "field 'rotAdjustView'", FreeCropEditMenu.RotAdjustView.class);
    target.rvPanelCrop = Utils.findRequiredViewAsType(source, R.id.rv_panel_crop, "field 'rvPanelCrop'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    btnClose = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onViewClicked'");
    btnReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onViewClicked'");
    btnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeCropEditMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rotAdjustView = null;
    target.rvPanelCrop = null;

    // Each listener holds the menu, so clearing the listeners stops these views from keeping the
    // menu alive after unbind.
    btnClose.setOnClickListener(null);
    btnClose = null;
    btnReset.setOnClickListener(null);
    btnReset = null;
    btnDone.setOnClickListener(null);
    btnDone = null;
  }
}
