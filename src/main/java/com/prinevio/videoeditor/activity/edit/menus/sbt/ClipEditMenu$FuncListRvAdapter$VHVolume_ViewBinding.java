/*
 * Binds the value and function-name text views of the volume row in the function list to its
 * holder, and releases them on unbind. Lookups fail early on a missing or mistyped view. Unbinding
 * drops the holder reference before clearing its fields.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ClipEditMenu$FuncListRvAdapter$VHVolume_ViewBinding implements Unbinder {
  public ClipEditMenu.FuncListRvAdapter.VHVolume target;

  @UiThread
  public ClipEditMenu$FuncListRvAdapter$VHVolume_ViewBinding(
      ClipEditMenu.FuncListRvAdapter.VHVolume target, View source) {
    this.target = target;

    target.tvVolumeValue = Utils.findRequiredViewAsType(source, R.id.tv_volume_value, "field 'tvVolumeValue'", TextView.class);
    target.tvVolumeFuncName = Utils.findRequiredViewAsType(source, R.id.tv_volume_func_name, "field 'tvVolumeFuncName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipEditMenu.FuncListRvAdapter.VHVolume target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first means any later unbind call hits the guard above, even if
    // clearing a field were to fail.
    this.target = null;

    target.tvVolumeValue = null;
    target.tvVolumeFuncName = null;
  }
}
