/*
 * Binds a VH0 row holder to the icon and name views in its item view source. Unbind clears both
 * fields again and may be called only once. A second call throws IllegalStateException.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class SbtEditMenu$SbtEditFuncAdapter$VH0_ViewBinding implements Unbinder {
  public SbtEditMenu.SbtEditFuncAdapter.VH0 target;

  @UiThread
  public SbtEditMenu$SbtEditFuncAdapter$VH0_ViewBinding(SbtEditMenu.SbtEditFuncAdapter.VH0 target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SbtEditMenu.SbtEditFuncAdapter.VH0 target = this.target;
    // The null check is what turns a repeated unbind into an error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
  }
}
