/*
 * Binds a BillingBRvAdapter.VHItem holder's description text, price text and loading view from its
 * item view; unbind nulls those three fields and this binding's target, and throws on a repeated
 * call.
 */
package com.prinevio.videoeditor.activity.billing;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class BillingBRvAdapter$VHItem_ViewBinding implements Unbinder {
  public BillingBRvAdapter.VHItem target;

  @UiThread
  public BillingBRvAdapter$VHItem_ViewBinding(BillingBRvAdapter.VHItem target, View source) {
    this.target = target;

    target.tvBillingItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_billing_item_desc, "field 'tvBillingItemDesc'", TextView.class);
    target.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_price, "field 'tvItemPrice'", TextView.class);
    // The loading indicator is looked up as plain View, so no type check applies to it, unlike the
    // two text views, which fail on a missing id or the wrong type.
    target.priceLoading = Utils.findRequiredView(source, R.id.price_loading, "field 'priceLoading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingBRvAdapter.VHItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBillingItemDesc = null;
    target.tvItemPrice = null;
    target.priceLoading = null;
  }
}
