/*
 * Binds the preset list and the back button of CropEditPanel and clears them again on unbind.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class CropEditPanel_ViewBinding implements Unbinder {
  public CropEditPanel target;

  @UiThread
  public CropEditPanel_ViewBinding(CropEditPanel target, View source) {
    this.target = target;

    // The required-view lookups throw when the layout lacks either id or holds a view of another
    // type, so a bad layout fails here at bind time.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropEditPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.backBtn = null;
  }
}
