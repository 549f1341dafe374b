/*
 * Wires up HTSelectActivity's views. It finds the group list and the config display by id, and
 * routes close-button clicks through a DebouncingOnClickListener to onViewClicked. The button is
 * kept in a field so unbind can remove its listener after nulling the activity's view fields.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView;

public class HTSelectActivity_ViewBinding implements Unbinder {
  public HTSelectActivity target;

  /**
   * Held only so that unbind can detach the click listener.
   */
  public View viewTopBtnClose;

  @UiThread
  public HTSelectActivity_ViewBinding(final HTSelectActivity target, View source) {
    this.target = target;

    View view;
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    target.resConfigDisplayView = Utils.findRequiredViewAsType(source, R.id.res_display_view, "field 'resConfigDisplayView'", ResConfigDisplayView.class);
    view = Utils.findRequiredView(source, R.id.top_btn_close, "method 'onViewClicked'");
    viewTopBtnClose = view;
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
    HTSelectActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGroup = null;
    target.resConfigDisplayView = null;

    viewTopBtnClose.setOnClickListener(null);
    viewTopBtnClose = null;
  }
}
