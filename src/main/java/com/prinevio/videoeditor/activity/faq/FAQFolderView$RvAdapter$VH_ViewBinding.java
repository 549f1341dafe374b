/*
 * Looks up the five child views of one FAQ list row in the row view and stores them in the
 * matching VH fields. VH's constructor triggers it through ButterKnife.bind(this, itemView), which
 * finds this class by adding _ViewBinding to VH's binary name. unbind nulls the same five fields
 * and may run only once.
 */
package com.prinevio.videoeditor.activity.faq;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class FAQFolderView$RvAdapter$VH_ViewBinding implements Unbinder {

  public FAQFolderView.RvAdapter.VH target;

  @UiThread
  public FAQFolderView$RvAdapter$VH_ViewBinding(FAQFolderView.RvAdapter.VH target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so a row layout
    // lacking any of these five ids fails when a view holder is created.
    target.rlHandle = Utils.findRequiredViewAsType(source, R.id.rl_handle, "field 'rlHandle'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBtnFold = Utils.findRequiredViewAsType(source, R.id.iv_btn_fold, "field 'ivBtnFold'", ImageView.class);
    target.tvTopDesc = Utils.findRequiredViewAsType(source, R.id.tv_top_desc, "field 'tvTopDesc'", TextView.class);
    target.llUnfoldContent = Utils.findRequiredViewAsType(source, R.id.ll_unfold_content, "field 'llUnfoldContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQFolderView.RvAdapter.VH target = this.target;
    // The same guard and clearing order as the other bindings: read target, reject if already
    // null, then null it before clearing fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHandle = null;
    target.tvTitle = null;
    target.ivBtnFold = null;
    target.tvTopDesc = null;
    target.llUnfoldContent = null;
  }
}
