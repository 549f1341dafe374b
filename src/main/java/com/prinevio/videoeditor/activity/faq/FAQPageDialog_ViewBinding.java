/*
 * Connects a FAQPageDialog to its inflated view. The constructor assigns the dialog's eight view
 * fields and gives the previous, next and close buttons debouncing click listeners that forward to
 * onViewClicked. It keeps those three views in its own fields because unbind must detach their
 * listeners. The close button exists only as a click target and gets no field on the dialog.
 * unbind nulls the eight dialog fields, removes the listeners and may run only once; a second call
 * throws.
 */
package com.prinevio.videoeditor.activity.faq;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class FAQPageDialog_ViewBinding implements Unbinder {
  public FAQPageDialog target;

  public View navPreView;

  public View navNextView;

  public View closeView;

  @UiThread
  public FAQPageDialog_ViewBinding(final FAQPageDialog target, View source) {
    this.target = target;

    View view;
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.tvSubContent = Utils.findRequiredViewAsType(source, R.id.tv_sub_content, "field 'tvSubContent'", TextView.class);
    // One lookup serves both the field and the click handler; castView then throws if the view is
    // not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_nav_pre, "field 'tvNavPre' and method 'onViewClicked'");
    target.tvNavPre = Utils.castView(view, R.id.tv_nav_pre, "field 'tvNavPre'", TextView.class);
    navPreView = view;
    // Both navigation buttons and close forward to the same onViewClicked, which tells them apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nav_next, "field 'tvNavNext' and method 'onViewClicked'");
    target.tvNavNext = Utils.castView(view, R.id.tv_nav_next, "field 'tvNavNext'", TextView.class);
    navNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottomIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.ll_bottom_indicator_container, "field 'llBottomIndicatorContainer'", LinearLayout.class);
    // The close button has no field on the dialog, so only this class keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.iv_btn_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQPageDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvSubTitle = null;
    target.tvSubContent = null;
    target.tvNavPre = null;
    target.tvNavNext = null;
    target.llBottomIndicatorContainer = null;

    // Each stored button loses its listener, dropping its reference to the dialog before the field
    // is cleared.
    navPreView.setOnClickListener(null);
    navPreView = null;
    navNextView.setOnClickListener(null);
    navNextView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
