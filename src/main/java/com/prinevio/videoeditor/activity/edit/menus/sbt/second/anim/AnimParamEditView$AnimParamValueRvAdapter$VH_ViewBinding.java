/*
 * Binds the single icon view of a parameter-value row to its holder and clears it on unbind. The
 * lookup throws if the row layout has no view with that id. After one unbind the target is null,
 * so any further call throws.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class AnimParamEditView$AnimParamValueRvAdapter$VH_ViewBinding implements Unbinder {
  public AnimParamEditView.AnimParamValueRvAdapter.VH target;

  @UiThread
  public AnimParamEditView$AnimParamValueRvAdapter$VH_ViewBinding(
      AnimParamEditView.AnimParamValueRvAdapter.VH target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AnimParamEditView.AnimParamValueRvAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
  }
}
