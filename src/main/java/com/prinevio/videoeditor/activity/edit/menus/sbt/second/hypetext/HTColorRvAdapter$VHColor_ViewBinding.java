/*
 * Looks up the v_color view in a VHColor row, casts it to RoundColorView and stores it in the
 * holder's vColor field; unbind clears that field again.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.ui.RoundColorView;

public class HTColorRvAdapter$VHColor_ViewBinding implements Unbinder {
  public HTColorRvAdapter.VHColor target;

  @UiThread
  public HTColorRvAdapter$VHColor_ViewBinding(HTColorRvAdapter.VHColor target, View source) {
    this.target = target;

    target.vColor = Utils.findRequiredViewAsType(source, R.id.v_color, "field 'vColor'", RoundColorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HTColorRvAdapter.VHColor target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vColor = null;
  }
}
