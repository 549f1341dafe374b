/*
 * Binds the selection mask of the "none" row by id and nulls it on unbind. Only one view is held,
 * and a second unbind throws.
 */
package com.prinevio.videoeditor.config.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ResConfigRvAdapter$VHNone_ViewBinding implements Unbinder {
  private ResConfigRvAdapter.VHNone target;

  @UiThread
  public ResConfigRvAdapter$VHNone_ViewBinding(ResConfigRvAdapter.VHNone target, View source) {
    this.target = target;

    // The adapter toggles only this view to show that the none row is selected.
    target.vSelectedMask = Utils.findRequiredView(source, R.id.v_selected_mask, "field 'vSelectedMask'");
  }

  @CallSuper
  @Override
  public void unbind() {
    ResConfigRvAdapter.VHNone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSelectedMask = null;
  }
}
