/*
 * Connects OnlineVideoPreviewActivity's public view fields, including the player and the
 * play-control view, to an inflated layout, and later disconnects them. The constructor finds each
 * id under source and assigns the view into target. unbind nulls the same fields and may be called
 * only once.
 */
package com.prinevio.videoeditor.activity.mediaselector;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.VideoPlayControlView;
import com.videoplayer.JzvdStd;

public class OnlineVideoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  public OnlineVideoPreviewActivity target;

  @UiThread
  public OnlineVideoPreviewActivity_ViewBinding(OnlineVideoPreviewActivity target, View source) {
    this.target = target;

    // A missing id makes findRequiredView throw IllegalStateException naming the quoted field;
    // findRequiredViewAsType also throws when the view's class does not match, such as a
    // videoplayer id that is not a JzvdStd.
    target.backBtn = Utils.findRequiredView(source, R.id.btn_back, "field 'backBtn'");
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'downloadProgressBar'", ProgressBar.class);
    target.downloadTV = Utils.findRequiredViewAsType(source, R.id.download_tv, "field 'downloadTV'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancelBtn'", TextView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'addBtn'", TextView.class);
    target.videoPlayControlView = Utils.findRequiredViewAsType(source, R.id.video_play_control, "field 'videoPlayControlView'", VideoPlayControlView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoPlayer'", JzvdStd.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImage'", ImageView.class);
    target.favoriteBtn = Utils.findRequiredViewAsType(source, R.id.favorite_btn, "field 'favoriteBtn'", ImageView.class);
    target.tvResolution = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'tvResolution'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws. target is cleared first so this binding keeps no reference afterwards.
    OnlineVideoPreviewActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Every field set in the constructor is nulled here so the activity drops its view references
    // after destroy.
    target.backBtn = null;
    target.downloadProgressBar = null;
    target.downloadTV = null;
    target.cancelBtn = null;
    target.addBtn = null;
    target.videoPlayControlView = null;
    target.videoPlayer = null;
    target.coverImage = null;
    target.favoriteBtn = null;
    target.tvResolution = null;
  }
}
