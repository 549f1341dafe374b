/*
 * Connects an adjust item holder to its views: the constructor looks up the icon and name views by
 * id in the item view and stores them in the holder's fields, throwing if either is missing or of
 * the wrong type. unbind clears those fields and the target reference.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class AdjustEditPanel$AdjustRvAdapter$VH_ViewBinding implements Unbinder {
  public AdjustEditPanel.AdjustRvAdapter.VH target;

  @UiThread
  public AdjustEditPanel$AdjustRvAdapter$VH_ViewBinding(AdjustEditPanel.AdjustRvAdapter.VH target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustEditPanel.AdjustRvAdapter.VH target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
  }
}
