/*
 * Looks up the shared views of a resource item row by id and stores them on the holder: preview,
 * selection mask, name and its background, favorite flag and animation, download icons and pro
 * icon. The typeface and hype-text bindings extend this class and call its constructor and unbind,
 * so every row type built on VHItem gets these fields. After the target reference is dropped,
 * unbind may not be called again.
 */
package com.prinevio.videoeditor.config.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.prinevio.videoeditor.R;

public class ResConfigRvAdapter$VHItem_ViewBinding implements Unbinder {
  private ResConfigRvAdapter.VHItem target;

  @UiThread
  public ResConfigRvAdapter$VHItem_ViewBinding(ResConfigRvAdapter.VHItem target, View source) {
    this.target = target;

    // The layout must use RoundRectImageView for iv_preview, or this lookup throws.
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", RoundRectImageView.class);
    target.selectedRoundRectMask = Utils.findRequiredView(source, R.id.selected_round_rect_mask, "field 'selectedRoundRectMask'");
    target.vNameBg = Utils.findRequiredView(source, R.id.v_name_bg, "field 'vNameBg'");
    target.favoriteFlag = Utils.findRequiredViewAsType(source, R.id.favorite_flag, "field 'favoriteFlag'", ImageView.class);
    // favorite_animation_view has to be a LottieAnimationView, because the adapter plays, cancels
    // and removes listeners on it.
    target.favoriteAnimationView = Utils.findRequiredViewAsType(source, R.id.favorite_animation_view, "field 'favoriteAnimationView'", LottieAnimationView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivIconDownload = Utils.findRequiredViewAsType(source, R.id.iv_icon_download, "field 'ivIconDownload'", ImageView.class);
    target.ivIconDownloading = Utils.findRequiredViewAsType(source, R.id.iv_icon_downloading, "field 'ivIconDownloading'", ImageView.class);
    target.iconPro = Utils.findRequiredViewAsType(source, R.id.iv_icon_pro, "field 'iconPro'", ImageView.class);
  }

  /**
   * Subclasses call this after clearing their own fields. Because it is marked CallSuper,
   * overrides are expected to keep that chain.
   */
  @CallSuper
  @Override
  public void unbind() {
    ResConfigRvAdapter.VHItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreview = null;
    target.selectedRoundRectMask = null;
    target.vNameBg = null;
    target.favoriteFlag = null;
    target.favoriteAnimationView = null;
    target.tvName = null;
    target.ivIconDownload = null;
    target.ivIconDownloading = null;
    target.iconPro = null;
  }
}
