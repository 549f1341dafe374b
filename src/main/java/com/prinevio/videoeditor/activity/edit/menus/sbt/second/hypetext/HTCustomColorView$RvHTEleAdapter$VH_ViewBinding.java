/*
 * Sets the label TextView and the nested colour RecyclerView of one element row in
 * HTCustomColorView.RvHTEleAdapter.VH. It throws if the row layout lacks either id, and it nulls
 * both fields on unbind.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTCustomColorView$RvHTEleAdapter$VH_ViewBinding implements Unbinder {
  public HTCustomColorView.RvHTEleAdapter.VH target;

  @UiThread
  public HTCustomColorView$RvHTEleAdapter$VH_ViewBinding(HTCustomColorView.RvHTEleAdapter.VH target,
      View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HTCustomColorView.RvHTEleAdapter.VH target = this.target;
    // Unbinding twice is an error: the first call leaves target null, so the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.rvColor = null;
  }
}
