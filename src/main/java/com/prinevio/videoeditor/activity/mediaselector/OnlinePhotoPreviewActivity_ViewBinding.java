/*
 * Connects OnlinePhotoPreviewActivity's public view fields to the views of an inflated layout, and
 * later disconnects them. The constructor looks up each id under source and stores the view in the
 * matching field of target. unbind nulls those same fields and may run only once.
 */
package com.prinevio.videoeditor.activity.mediaselector;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class OnlinePhotoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  public OnlinePhotoPreviewActivity target;

  @UiThread
  public OnlinePhotoPreviewActivity_ViewBinding(OnlinePhotoPreviewActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the quoted field when the id is absent,
    // so a layout missing any of these ids fails at bind time. findRequiredViewAsType also throws
    // when the view is not of the given class.
    target.backBtn = Utils.findRequiredView(source, R.id.btn_back, "field 'backBtn'");
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'downloadProgressBar'", ProgressBar.class);
    target.downloadTV = Utils.findRequiredViewAsType(source, R.id.download_tv, "field 'downloadTV'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancelBtn'", TextView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'addBtn'", TextView.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.preview_image_view, "field 'coverImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvName'", TextView.class);
    target.tvSplash = Utils.findRequiredViewAsType(source, R.id.tv_unsplash, "field 'tvSplash'", TextView.class);
    target.copyrightView = Utils.findRequiredViewAsType(source, R.id.copyright_view, "field 'copyrightView'", LinearLayout.class);
    target.favoriteBtn = Utils.findRequiredViewAsType(source, R.id.favorite_btn, "field 'favoriteBtn'", ImageView.class);
    target.tvResolution = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'tvResolution'", TextView.class);
    target.vResolutionLoading = Utils.findRequiredView(source, R.id.v_resolution_loading, "field 'vResolutionLoading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws. target is cleared before the fields, so the binding keeps no reference
    // once this returns.
    OnlinePhotoPreviewActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Each field is nulled so the activity stops referencing its views after destroy; these are
    // the same fields the constructor set.
    target.backBtn = null;
    target.downloadProgressBar = null;
    target.downloadTV = null;
    target.cancelBtn = null;
    target.addBtn = null;
    target.coverImage = null;
    target.tvName = null;
    target.tvSplash = null;
    target.copyrightView = null;
    target.favoriteBtn = null;
    target.tvResolution = null;
    target.vResolutionLoading = null;
  }
}
