/*
 * Finds the panel's RecyclerView by the rv id in the inflated root and stores it in
 * HTContentEditPanel.rv, which the panel's constructor then configures. unbind clears the field
 * and throws if called twice.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTContentEditPanel_ViewBinding implements Unbinder {
  public HTContentEditPanel target;

  @UiThread
  public HTContentEditPanel_ViewBinding(HTContentEditPanel target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HTContentEditPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
