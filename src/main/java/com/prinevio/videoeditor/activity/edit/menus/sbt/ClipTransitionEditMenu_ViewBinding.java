/*
 * Binds a ClipTransitionEditMenu to views found by id under source. The constructor fills six of
 * the menu's fields, and unbind sets them back to null and drops the link to the menu.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView3;
import com.prinevio.videoeditor.widget.OkSeekBar;

public class ClipTransitionEditMenu_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings have already
   * been released.
   */
  public ClipTransitionEditMenu target;

  @UiThread
  public ClipTransitionEditMenu_ViewBinding(ClipTransitionEditMenu target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is missing from source
    // or the view is not of the given class. A layout change therefore fails here rather than
    // later.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomConfigTabLayout.class);
    target.resConfigDisplayView = Utils.findRequiredViewAsType(source, R.id.res_display_view, "field 'resConfigDisplayView'", ResConfigDisplayView3.class);
    target.btnNavBack = Utils.findRequiredView(source, R.id.btn_nav_back, "field 'btnNavBack'");
    target.tvTranDuration = Utils.findRequiredViewAsType(source, R.id.tv_tran_duration, "field 'tvTranDuration'", TextView.class);
    target.okSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'okSeekBar'", OkSeekBar.class);
    target.tvBtnApplyAll = Utils.findRequiredViewAsType(source, R.id.btn_apply_all, "field 'tvBtnApplyAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipTransitionEditMenu target = this.target;
    // Calling unbind a second time finds target null and throws, so this method can run only once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.resConfigDisplayView = null;
    target.btnNavBack = null;
    target.tvTranDuration = null;
    target.okSeekBar = null;
    target.tvBtnApplyAll = null;
  }
}
