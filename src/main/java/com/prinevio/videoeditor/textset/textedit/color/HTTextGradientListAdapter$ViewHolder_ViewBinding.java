/*
 * Binds a gradient cell's holder to its views and releases them. The constructor looks up five
 * views by id in source and writes them into the holder's fields; unbind nulls those same fields.
 * Construction must come first, and unbind works only once, as a second call throws.
 */
package com.prinevio.videoeditor.textset.textedit.color;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.prinevio.videoeditor.R;

public class HTTextGradientListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public HTTextGradientListAdapter.ViewHolder holder;

  @UiThread
  public HTTextGradientListAdapter$ViewHolder_ViewBinding(
      HTTextGradientListAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType fails when a view is missing or has another type, so the layout must
    // hold all five ids.
    holder.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", RoundedImageView.class);
    holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    holder.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progressContainer'", RelativeLayout.class);
    holder.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
    holder.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HTTextGradientListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the holder's fields, so any later unbind hits the check above and throws.
    this.holder = null;

    holder.ivShow = null;
    holder.ivIcon = null;
    holder.progressContainer = null;
    holder.progressState = null;
    holder.ivSelect = null;
  }
}
