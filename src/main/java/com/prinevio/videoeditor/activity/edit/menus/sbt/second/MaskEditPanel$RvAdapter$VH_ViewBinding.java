/*
 * Wires a mask list row's icon and label into the view holder when the holder's constructor calls
 * ButterKnife.bind, and nulls both on unbind.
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

public class MaskEditPanel$RvAdapter$VH_ViewBinding implements Unbinder {
  public MaskEditPanel.RvAdapter.VH target;

  @UiThread
  public MaskEditPanel$RvAdapter$VH_ViewBinding(MaskEditPanel.RvAdapter.VH target, View source) {
    this.target = target;

    // Throws if the row layout lacks the id, so the layout inflated in onCreateViewHolder must
    // define both views.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaskEditPanel.RvAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
  }
}
