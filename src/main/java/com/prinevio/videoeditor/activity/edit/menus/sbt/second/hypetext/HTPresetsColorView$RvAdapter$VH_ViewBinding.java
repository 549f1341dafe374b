/*
 * Looks up the preset cell's colour grid, selection mask and click overlay in the item view and
 * stores them on the holder. Unbind clears all three and drops the target, so any later call
 * throws.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTPresetsColorView$RvAdapter$VH_ViewBinding implements Unbinder {
  public HTPresetsColorView.RvAdapter.VH target;

  @UiThread
  public HTPresetsColorView$RvAdapter$VH_ViewBinding(HTPresetsColorView.RvAdapter.VH target,
      View source) {
    this.target = target;

    // These are required lookups: ButterKnife throws if the layout lacks any of these ids, and
    // rv_color must also be a RecyclerView.
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
    target.vSelectedMask = Utils.findRequiredView(source, R.id.v_selected_mask, "field 'vSelectedMask'");
    target.vForClicking = Utils.findRequiredView(source, R.id.v_for_clicking, "field 'vForClicking'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HTPresetsColorView.RvAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvColor = null;
    target.vSelectedMask = null;
    target.vForClicking = null;
  }
}
