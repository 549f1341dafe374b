/*
 * Assigns MaskEditPanel's list, back button and invert button from the panel's root view during
 * ButterKnife.bind in its constructor, and releases them on unbind.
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

public class MaskEditPanel_ViewBinding implements Unbinder {
  public MaskEditPanel target;

  @UiThread
  public MaskEditPanel_ViewBinding(MaskEditPanel target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
    // Uses plain findRequiredView with no cast because invertBtn is declared as a generic View, so
    // any view type with this id works.
    target.invertBtn = Utils.findRequiredView(source, R.id.invert_btn, "field 'invertBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MaskEditPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.backBtn = null;
    target.invertBtn = null;
  }
}
