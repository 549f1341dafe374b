/*
 * Wires VHColor's vColor to the R.id.v_color view of the item layout as a RoundColorView, failing
 * if that view is missing or of another type. unbind clears the field and the stored holder, and a
 * second unbind throws IllegalStateException.
 */
package com.prinevio.videoeditor.config.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ColorRvAdapter$VHColor_ViewBinding implements Unbinder {
  private ColorRvAdapter.VHColor target;

  @UiThread
  public ColorRvAdapter$VHColor_ViewBinding(ColorRvAdapter.VHColor target, View source) {
    this.target = target;

    target.vColor = Utils.findRequiredViewAsType(source, R.id.v_color, "field 'vColor'", RoundColorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorRvAdapter.VHColor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vColor = null;
  }
}
