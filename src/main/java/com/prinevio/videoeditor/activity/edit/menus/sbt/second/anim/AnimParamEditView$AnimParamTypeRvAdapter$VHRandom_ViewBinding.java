/*
 * Binds the random-type row's five views to the holder's fields and releases them on unbind. The
 * five views are two Lottie animations, the icon, a press mask and the label. The constructor
 * finds each view by id in the row view and throws if one is missing. unbind clears the target
 * reference before the fields, so calling it again hits the already-cleared check.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.prinevio.videoeditor.R;

public class AnimParamEditView$AnimParamTypeRvAdapter$VHRandom_ViewBinding implements Unbinder {
  public AnimParamEditView.AnimParamTypeRvAdapter.VHRandom target;

  @UiThread
  public AnimParamEditView$AnimParamTypeRvAdapter$VHRandom_ViewBinding(
      AnimParamEditView.AnimParamTypeRvAdapter.VHRandom target, View source) {
    this.target = target;

    target.lavShake = Utils.findRequiredViewAsType(source, R.id.lav_shake, "field 'lavShake'", LottieAnimationView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.lavClick = Utils.findRequiredViewAsType(source, R.id.lav_click, "field 'lavClick'", LottieAnimationView.class);
    // The press mask is looked up as a plain View, so no type cast is checked for it.
    target.vPressMask = Utils.findRequiredView(source, R.id.v_press_mask, "field 'vPressMask'");
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AnimParamEditView.AnimParamTypeRvAdapter.VHRandom target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lavShake = null;
    target.ivIcon = null;
    target.lavClick = null;
    target.vPressMask = null;
    target.tvText = null;
  }
}
