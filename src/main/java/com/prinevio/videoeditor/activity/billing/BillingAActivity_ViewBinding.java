/*
 * Wires a BillingAActivity to its inflated layout with ButterKnife. The constructor looks up each
 * required view under source, stores it in the activity's fields, and sends clicks from eight
 * views to the activity's single onViewClicked handler, which must tell them apart by the view it
 * receives. Each clickable view is also kept in a field here so that unbind can later detach its
 * listener. Two groups of text views are collected into lists for the activity. Construct on the
 * UI thread once the views exist, and call unbind only once, because a second call throws.
 */
package com.prinevio.videoeditor.activity.billing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.UnscrollableScrollView;

public class BillingAActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  public BillingAActivity target;

  /**
   * These click views are kept only so unbind can remove the listeners attached to them; this
   * binding stores none of them in the activity.
   */
  public View viewNavBtnClose;

  public View viewBtnWeekly;

  public View viewBtnMonthly;

  public View viewBtnYearly;

  public View viewBtnOneTime;

  public View viewTvTermsOfUse;

  public View viewTvPrivacyPolicy;

  public View viewTvFailedToRestore;

  /**
   * target is final because every anonymous click listener below captures it. Each findRequired
   * call throws if the id is absent from source or the view has the wrong type, so a layout that
   * lacks one of these views fails here instead of leaving a null field.
   */
  @UiThread
  public BillingAActivity_ViewBinding(final BillingAActivity target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", UnscrollableScrollView.class);
    target.ivTopBanner = Utils.findRequiredViewAsType(source, R.id.iv_top_banner, "field 'ivTopBanner'", ImageView.class);
    target.tvProInfo = Utils.findRequiredViewAsType(source, R.id.tv_pro_info, "field 'tvProInfo'", TextView.class);
    target.tvPriceWeekly = Utils.findRequiredViewAsType(source, R.id.tv_price_weekly, "field 'tvPriceWeekly'", TextView.class);
    target.tvPriceMonthly = Utils.findRequiredViewAsType(source, R.id.tv_price_monthly, "field 'tvPriceMonthly'", TextView.class);
    // The loading indicators are bound as plain View, so the layout may use any view type for
    // them.
    target.priceMonthlyLoading = Utils.findRequiredView(source, R.id.price_monthly_loading, "field 'priceMonthlyLoading'");
    target.tvPriceYearly = Utils.findRequiredViewAsType(source, R.id.tv_price_yearly, "field 'tvPriceYearly'", TextView.class);
    target.priceYearlyLoading = Utils.findRequiredView(source, R.id.price_yearly_loading, "field 'priceYearlyLoading'");
    target.tvPriceOnetime = Utils.findRequiredViewAsType(source, R.id.tv_price_one_time, "field 'tvPriceOnetime'", TextView.class);
    target.priceOnetimeLoading = Utils.findRequiredView(source, R.id.price_onetime_loading, "field 'priceOnetimeLoading'");
    target.priceWeeklyLoading = Utils.findRequiredView(source, R.id.price_weekly_loading, "field 'priceWeeklyLoading'");
    // The description string only feeds the error message thrown when nav_btn_close is missing.
    view = Utils.findRequiredView(source, R.id.nav_btn_close, "method 'onViewClicked'");
    viewNavBtnClose = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All eight click views share one handler, so the activity distinguishes them only by the view
    // passed in.
    view = Utils.findRequiredView(source, R.id.btn_weekly, "method 'onViewClicked'");
    viewBtnWeekly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_monthly, "method 'onViewClicked'");
    viewBtnMonthly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yearly, "method 'onViewClicked'");
    viewBtnYearly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_one_time, "method 'onViewClicked'");
    viewBtnOneTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms_of_use, "method 'onViewClicked'");
    viewTvTermsOfUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
    viewTvPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_failed_to_restore, "method 'onViewClicked'");
    viewTvFailedToRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // listFilteringNull builds a list from its arguments with null entries removed.
    // findRequiredViewAsType throws instead of returning null, so this list holds one TextView and
    // the next holds three.
    target.tvUsingSourceHanSansCNHeavy = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_upgrade_to, "field 'tvUsingSourceHanSansCNHeavy'", TextView.class));
    target.tvUsingRobotoBold = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_monthly_vip, "field 'tvUsingRobotoBold'", TextView.class),Utils.findRequiredViewAsType(source, R.id.tv_yearly_vip, "field 'tvUsingRobotoBold'", TextView.class),Utils.findRequiredViewAsType(source, R.id.tv_lifetime_vip, "field 'tvUsingRobotoBold'", TextView.class));
  }

  /**
   * Drops every reference this binding handed out, so the activity's views and listeners can be
   * released once the hierarchy is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    BillingAActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws here instead of reaching
    // the already-nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.ivTopBanner = null;
    target.tvProInfo = null;
    target.tvPriceWeekly = null;
    target.tvPriceMonthly = null;
    target.priceMonthlyLoading = null;
    target.tvPriceYearly = null;
    target.priceYearlyLoading = null;
    target.tvPriceOnetime = null;
    target.priceOnetimeLoading = null;
    target.priceWeeklyLoading = null;
    target.tvUsingSourceHanSansCNHeavy = null;
    target.tvUsingRobotoBold = null;

    // Removing listeners needs the view fields saved at construction. Afterwards the views no
    // longer hold the anonymous listeners that capture the activity.
    viewNavBtnClose.setOnClickListener(null);
    viewNavBtnClose = null;
    viewBtnWeekly.setOnClickListener(null);
    viewBtnWeekly = null;
    viewBtnMonthly.setOnClickListener(null);
    viewBtnMonthly = null;
    viewBtnYearly.setOnClickListener(null);
    viewBtnYearly = null;
    viewBtnOneTime.setOnClickListener(null);
    viewBtnOneTime = null;
    viewTvTermsOfUse.setOnClickListener(null);
    viewTvTermsOfUse = null;
    viewTvPrivacyPolicy.setOnClickListener(null);
    viewTvPrivacyPolicy = null;
    viewTvFailedToRestore.setOnClickListener(null);
    viewTvFailedToRestore = null;
  }
}
