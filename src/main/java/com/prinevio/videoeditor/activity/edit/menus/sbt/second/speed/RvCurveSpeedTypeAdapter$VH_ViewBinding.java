/*
 * Wires the four views of a curve-speed list row into a RvCurveSpeedTypeAdapter.VH and later
 * clears them. The constructor looks up each view by id in the row's source view and casts it, and
 * fails when an id is missing or has the wrong type. unbind nulls the holder's fields.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class RvCurveSpeedTypeAdapter$VH_ViewBinding implements Unbinder {
  public RvCurveSpeedTypeAdapter.VH target;

  @UiThread
  public RvCurveSpeedTypeAdapter$VH_ViewBinding(RvCurveSpeedTypeAdapter.VH target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSelectedMask = Utils.findRequiredViewAsType(source, R.id.iv_selected_mask, "field 'ivSelectedMask'", ImageView.class);
    target.ivEditIcon = Utils.findRequiredViewAsType(source, R.id.iv_edit_icon, "field 'ivEditIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvCurveSpeedTypeAdapter.VH target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.ivSelectedMask = null;
    target.ivEditIcon = null;
  }
}
