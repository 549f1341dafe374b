/*
 * Fills the animation-row holder's fields by id lookup in the inflated row, and nulls each of them
 * on unbind. The preview field must be an AnimTextView, while the other fields are plain views or
 * image and text views. The holder stays referenced only until unbind, which is the step that
 * releases it.
 */
package com.prinevio.videoeditor.config.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ResConfigRvAdapter$VHItemAnim_ViewBinding implements Unbinder {
  private ResConfigRvAdapter.VHItemAnim target;

  @UiThread
  public ResConfigRvAdapter$VHItemAnim_ViewBinding(ResConfigRvAdapter.VHItemAnim target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or when the view found is not of the
    // stated class, so the layout must use AnimTextView for tv_preview.
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tvPreview'", AnimTextView.class);
    target.selectedRoundRectMask = Utils.findRequiredView(source, R.id.selected_round_rect_mask, "field 'selectedRoundRectMask'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivIconDownload = Utils.findRequiredViewAsType(source, R.id.iv_icon_download, "field 'ivIconDownload'", ImageView.class);
    target.ivIconDownloading = Utils.findRequiredViewAsType(source, R.id.iv_icon_downloading, "field 'ivIconDownloading'", ImageView.class);
    target.iconPro = Utils.findRequiredViewAsType(source, R.id.iv_icon_pro, "field 'iconPro'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // The target is copied to a local and the field is set to null before the views are cleared,
    // which makes a second unbind call throw instead of clearing twice.
    ResConfigRvAdapter.VHItemAnim target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPreview = null;
    target.selectedRoundRectMask = null;
    target.tvName = null;
    target.ivIconDownload = null;
    target.ivIconDownloading = null;
    target.iconPro = null;
  }
}
