/*
 * Binds the group tab holder's TextView field to the view with id tv. Unbind nulls the field and
 * the target, so unbinding twice throws IllegalStateException.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTSelectActivity$RvGroupAdapter$VH_ViewBinding implements Unbinder {
  public HTSelectActivity.RvGroupAdapter.VH target;

  @UiThread
  public HTSelectActivity$RvGroupAdapter$VH_ViewBinding(HTSelectActivity.RvGroupAdapter.VH target,
      View source) {
    this.target = target;

    // Throws if the layout has no tv view or if that view is not a TextView.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HTSelectActivity.RvGroupAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
