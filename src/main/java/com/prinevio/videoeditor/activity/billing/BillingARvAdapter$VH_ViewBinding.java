/*
 * Binds a BillingARvAdapter.VH holder's icon and title views from its item view; unbind nulls both
 * fields and this binding's target, and throws if called a second time.
 */
package com.prinevio.videoeditor.activity.billing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class BillingARvAdapter$VH_ViewBinding implements Unbinder {
  public BillingARvAdapter.VH target;

  @UiThread
  public BillingARvAdapter$VH_ViewBinding(BillingARvAdapter.VH target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view is not of the expected type.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingARvAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv = null;
  }
}
