/*
 * Binds BlendEditPanel's list, seek bar and back button from its layout by id and type, and nulls
 * them on unbind. No listeners are attached here.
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
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class BlendEditPanel_ViewBinding implements Unbinder {
  public BlendEditPanel target;

  @UiThread
  public BlendEditPanel_ViewBinding(BlendEditPanel target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.blendSeekBar = Utils.findRequiredViewAsType(source, R.id.blend_seek_bar, "field 'blendSeekBar'", PopTextSeekBar.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlendEditPanel target = this.target;
    // A second unbind fails here; the target reference is cleared before its fields so the binding
    // stops pointing at the panel.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.blendSeekBar = null;
    target.backBtn = null;
  }
}
