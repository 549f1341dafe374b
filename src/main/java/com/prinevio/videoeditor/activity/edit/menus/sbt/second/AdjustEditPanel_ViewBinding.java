/*
 * Binds the panel's list, seek bar and back button by looking up R.id.rv_items, adjust_seek_bar
 * and btn_nav_back in the inflated root, and throws if any is absent or of another type. The panel
 * must be bound before its constructor touches rvItems. unbind nulls the three fields and the
 * target, and throws on a repeated call.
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

public class AdjustEditPanel_ViewBinding implements Unbinder {
  public AdjustEditPanel target;

  @UiThread
  public AdjustEditPanel_ViewBinding(AdjustEditPanel target, View source) {
    this.target = target;

    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
    target.adjustSeekBar = Utils.findRequiredViewAsType(source, R.id.adjust_seek_bar, "field 'adjustSeekBar'", PopTextSeekBar.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustEditPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItems = null;
    target.adjustSeekBar = null;
    target.backBtn = null;
  }
}
