/*
 * Connects the three text views of a content-edit row (label, content and input-limit tip) to the
 * VH fields of HTContentEditPanel.RvAdapter. It throws when any required id is absent from the row
 * layout, and it nulls all three fields on unbind.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTContentEditPanel$RvAdapter$VH_ViewBinding implements Unbinder {
  public HTContentEditPanel.RvAdapter.VH target;

  @UiThread
  public HTContentEditPanel$RvAdapter$VH_ViewBinding(HTContentEditPanel.RvAdapter.VH target,
      View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvInputConstraintTip = Utils.findRequiredViewAsType(source, R.id.tv_input_constraint_tip, "field 'tvInputConstraintTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HTContentEditPanel.RvAdapter.VH target = this.target;
    // Guards against a second unbind; the target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.tvContent = null;
    target.tvInputConstraintTip = null;
  }
}
