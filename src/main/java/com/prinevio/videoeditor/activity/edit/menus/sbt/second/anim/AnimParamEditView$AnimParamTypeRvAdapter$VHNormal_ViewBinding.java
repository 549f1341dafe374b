/*
 * Binds the normal parameter-type row's icon and label views to the holder's fields, and clears
 * them again. The constructor looks up both views by id in the row view, and ButterKnife throws if
 * either is missing or has the wrong type. unbind nulls the target first and then both fields, so
 * it can run only once.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class AnimParamEditView$AnimParamTypeRvAdapter$VHNormal_ViewBinding implements Unbinder {
  public AnimParamEditView.AnimParamTypeRvAdapter.VHNormal target;

  @UiThread
  public AnimParamEditView$AnimParamTypeRvAdapter$VHNormal_ViewBinding(
      AnimParamEditView.AnimParamTypeRvAdapter.VHNormal target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AnimParamEditView.AnimParamTypeRvAdapter.VHNormal target = this.target;
    // A second unbind finds the target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvText = null;
  }
}
