/*
 * Wires VHNone's vColor to the R.id.v_color view of the item layout as a plain View, failing if
 * that view is missing. unbind clears the field and drops the holder, and calling it again throws
 * IllegalStateException.
 */
package com.prinevio.videoeditor.config.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ColorRvAdapter$VHNone_ViewBinding implements Unbinder {
  private ColorRvAdapter.VHNone target;

  @UiThread
  public ColorRvAdapter$VHNone_ViewBinding(ColorRvAdapter.VHNone target, View source) {
    this.target = target;

    target.vColor = Utils.findRequiredView(source, R.id.v_color, "field 'vColor'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorRvAdapter.VHNone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vColor = null;
  }
}
