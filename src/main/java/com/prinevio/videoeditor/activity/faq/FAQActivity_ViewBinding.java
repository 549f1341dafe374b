/*
 * Connects a FAQActivity to its layout. The constructor stores the folder view into the activity's
 * field and attaches a click listener to the back button that forwards to onViewClicked. It keeps
 * the back button so unbind can detach that listener later. Each instance is meant to be unbound
 * once; a second call throws.
 */
package com.prinevio.videoeditor.activity.faq;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class FAQActivity_ViewBinding implements Unbinder {

  public FAQActivity target;
  public View navBtnBackView;

  @UiThread
  public FAQActivity_ViewBinding(final FAQActivity target, View source) {
    this.target = target;

    View view;
    target.FAQFolderView = Utils.findRequiredViewAsType(source, R.id.FAQFolderView, "field 'FAQFolderView'", FAQFolderView.class);
    // The back button gets no field on the activity, only a click handler, so this class holds the
    // view itself.
    view = Utils.findRequiredView(source, R.id.nav_btn_back, "method 'onViewClicked'");
    navBtnBackView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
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
    FAQActivity target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.FAQFolderView = null;

    // Detaching the listener drops the view's reference to the activity through the anonymous
    // listener.
    navBtnBackView.setOnClickListener(null);
    navBtnBackView = null;
  }
}
