/*
 * Binds a VHVolume row holder to its two text views, the value and the function name, looked up by
 * id under source. Unbind nulls both fields and forgets the holder.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class SbtEditMenu$SbtEditFuncAdapter$VHVolume_ViewBinding implements Unbinder {
  public SbtEditMenu.SbtEditFuncAdapter.VHVolume target;

  @UiThread
  public SbtEditMenu$SbtEditFuncAdapter$VHVolume_ViewBinding(
      SbtEditMenu.SbtEditFuncAdapter.VHVolume target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing or the view is not a TextView, so the row
    // layout must contain both ids.
    target.tvVolumeValue = Utils.findRequiredViewAsType(source, R.id.tv_volume_value, "field 'tvVolumeValue'", TextView.class);
    target.tvVolumeFuncName = Utils.findRequiredViewAsType(source, R.id.tv_volume_func_name, "field 'tvVolumeFuncName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SbtEditMenu.SbtEditFuncAdapter.VHVolume target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVolumeValue = null;
    target.tvVolumeFuncName = null;
  }
}
