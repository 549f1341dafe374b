/*
 * Stores the row's v_color view in a VHNone holder as a plain View, with no type cast, and nulls
 * it again on unbind.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTColorRvAdapter$VHNone_ViewBinding implements Unbinder {
  public HTColorRvAdapter.VHNone target;

  @UiThread
  public HTColorRvAdapter$VHNone_ViewBinding(HTColorRvAdapter.VHNone target, View source) {
    this.target = target;

    target.vColor = Utils.findRequiredView(source, R.id.v_color, "field 'vColor'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HTColorRvAdapter.VHNone target = this.target;
    // A repeated unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vColor = null;
  }
}
