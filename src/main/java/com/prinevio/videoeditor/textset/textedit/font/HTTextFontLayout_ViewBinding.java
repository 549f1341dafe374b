/*
 * Binds HTTextFontLayout's four annotated views by id and wires the apply-to-all container to
 * onApply2All through a debouncing click listener. unbind clears the fields, removes that listener
 * and may be called only once.
 */
package com.prinevio.videoeditor.textset.textedit.font;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTTextFontLayout_ViewBinding implements Unbinder {
  public HTTextFontLayout target;

  /**
   * Kept here so unbind can still reach the view and detach its listener after the target's fields
   * are nulled.
   */
  public View applyToAllView;

  @UiThread
  public HTTextFontLayout_ViewBinding(final HTTextFontLayout target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scrollview, "field 'scrollView'", HorizontalScrollView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_text_container, "field 'linearLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Looked up as a plain View first so the same object can carry the listener; castView then
    // checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_apply_to_all, "field 'llApply2All' and method 'onApply2All'");
    target.llApply2All = Utils.castView(view, R.id.ll_apply_to_all, "field 'llApply2All'", LinearLayout.class);
    applyToAllView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so one quick double tap
    // triggers onApply2All only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApply2All();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HTTextFontLayout target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.linearLayout = null;
    target.recyclerView = null;
    target.llApply2All = null;

    // Removing the listener drops its reference to the target layout.
    applyToAllView.setOnClickListener(null);
    applyToAllView = null;
  }
}
