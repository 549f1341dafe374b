/*
 * Binds the single text view of a crop preset row and clears it again on unbind.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class CropEditPanel$RvAdapter$VH_ViewBinding implements Unbinder {
  public CropEditPanel.RvAdapter.VH target;

  @UiThread
  public CropEditPanel$RvAdapter$VH_ViewBinding(CropEditPanel.RvAdapter.VH target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropEditPanel.RvAdapter.VH target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
