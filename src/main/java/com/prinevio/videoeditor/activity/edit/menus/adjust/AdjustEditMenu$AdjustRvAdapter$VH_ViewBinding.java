/*
 * Binds the two views of one adjust list row: the constructor finds iv_icon and tv_name in the row
 * view, checks their types and stores them on the holder, and unbind clears them again.
 */
package com.prinevio.videoeditor.activity.edit.menus.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class AdjustEditMenu$AdjustRvAdapter$VH_ViewBinding implements Unbinder {
  public AdjustEditMenu.AdjustRvAdapter.VH target;

  @UiThread
  public AdjustEditMenu$AdjustRvAdapter$VH_ViewBinding(AdjustEditMenu.AdjustRvAdapter.VH target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustEditMenu.AdjustRvAdapter.VH target = this.target;
    // A second unbind throws, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
  }
}
