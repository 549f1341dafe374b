/*
 * Looks up the icon and name views of one function-list row and stores them on the row holder,
 * then clears them again when unbinding. The constructor fills both fields, and unbind empties
 * them. Unbind may run only once per binding.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ClipEditMenu$FuncListRvAdapter$VH0_ViewBinding implements Unbinder {
  public ClipEditMenu.FuncListRvAdapter.VH0 target;

  /**
   * Each lookup fails at once if the layout has no view with that id or the view has the wrong
   * type, so a layout that is missing a view breaks at creation time, not on first use.
   */
  @UiThread
  public ClipEditMenu$FuncListRvAdapter$VH0_ViewBinding(
      ClipEditMenu.FuncListRvAdapter.VH0 target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipEditMenu.FuncListRvAdapter.VH0 target = this.target;
    // A second unbind throws here, before anything is nulled, so a double release shows up as an
    // error instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
  }
}
