/*
 * Binds the swatch holder's RoundColorView field to the view with id rcv in its item view, and
 * clears that field again on unbind.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.ui.RoundColorView;

public class HTPresetsColorView$InnerRvAdapter$VH_ViewBinding implements Unbinder {
  public HTPresetsColorView.InnerRvAdapter.VH target;

  @UiThread
  public HTPresetsColorView$InnerRvAdapter$VH_ViewBinding(
      HTPresetsColorView.InnerRvAdapter.VH target, View source) {
    this.target = target;

    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RoundColorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HTPresetsColorView.InnerRvAdapter.VH target = this.target;
    // The target is nulled before its field, so a second unbind finds null here and throws instead
    // of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
  }
}
