/*
 * Finds the crop-mode row's text view in a list item view and stores it in the holder, failing if
 * the view is missing or not a TextView; unbind nulls it again.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class FreeCropEditMenu$RvAdapter$VH_ViewBinding implements Unbinder {
  public FreeCropEditMenu.RvAdapter.VH target;

  @UiThread
  public FreeCropEditMenu$RvAdapter$VH_ViewBinding(FreeCropEditMenu.RvAdapter.VH target,
      View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeCropEditMenu.RvAdapter.VH target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
