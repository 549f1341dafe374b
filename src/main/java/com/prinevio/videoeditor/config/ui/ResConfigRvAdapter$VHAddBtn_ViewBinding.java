/*
 * Looks up the add-button holder's btnAdd view by id in the inflated row and stores it on the
 * holder, and clears it again on unbind. The binding can be unbound only once, because a second
 * unbind call throws.
 */
package com.prinevio.videoeditor.config.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ResConfigRvAdapter$VHAddBtn_ViewBinding implements Unbinder {
  private ResConfigRvAdapter.VHAddBtn target;

  @UiThread
  public ResConfigRvAdapter$VHAddBtn_ViewBinding(ResConfigRvAdapter.VHAddBtn target, View source) {
    this.target = target;

    // findRequiredView throws when the row has no view with this id, naming the field in its
    // message.
    target.btnAdd = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
  }

  @CallSuper
  @Override
  public void unbind() {
    ResConfigRvAdapter.VHAddBtn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdd = null;
  }
}
