/*
 * Wires a ProtocolActivity to its layout. The constructor fills the activity's content, title and
 * scroll fields, binds both link views as fields and as click targets, and attaches a click
 * handler to the back button; all three clicks go to onViewClicked. The three clickable views are
 * also kept here so unbind can remove their listeners. unbind nulls the activity's five view
 * fields and these references, and throws if called again.
 */
package com.prinevio.videoeditor.activity.billing;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ProtocolActivity_ViewBinding implements Unbinder {
  public ProtocolActivity target;

  /**
   * These views are saved only for unbind, which needs them to detach the listeners; the back
   * button has no matching field in the activity.
   */
  public View viewTvPrivacyPolicyLink;

  public View viewTvTermsOfUseLink;

  public View viewNavBtnBack;

  /**
   * target is final because the anonymous listeners capture it; every lookup fails at once if its
   * id is missing from source.
   */
  @UiThread
  public ProtocolActivity_ViewBinding(final ProtocolActivity target, View source) {
    this.target = target;

    View view;
    target.tvProtocolContent = Utils.findRequiredViewAsType(source, R.id.tv_protocol_content, "field 'tvProtocolContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.scrollProtocol = Utils.findRequiredViewAsType(source, R.id.scroll_protocol, "field 'scrollProtocol'", ScrollView.class);
    // The view is looked up once as View. castView then checks that it is a TextView for the
    // field, and the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy_link, "field 'tvPrivacyPolicyLink' and method 'onViewClicked'");
    target.tvPrivacyPolicyLink = Utils.castView(view, R.id.tv_privacy_policy_link, "field 'tvPrivacyPolicyLink'", TextView.class);
    viewTvPrivacyPolicyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms_of_use_link, "field 'tvTermsOfUseLink' and method 'onViewClicked'");
    target.tvTermsOfUseLink = Utils.castView(view, R.id.tv_terms_of_use_link, "field 'tvTermsOfUseLink'", TextView.class);
    viewTvTermsOfUseLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_btn_back, "method 'onViewClicked'");
    viewNavBtnBack = view;
    // The debouncing listener drops repeated clicks in quick succession, so a fast double tap on
    // back triggers onViewClicked once.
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
    ProtocolActivity target = this.target;
    // Nulling target first makes a second unbind throw here, before it touches the already-cleared
    // click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProtocolContent = null;
    target.tvTitle = null;
    target.scrollProtocol = null;
    target.tvPrivacyPolicyLink = null;
    target.tvTermsOfUseLink = null;

    viewTvPrivacyPolicyLink.setOnClickListener(null);
    viewTvPrivacyPolicyLink = null;
    viewTvTermsOfUseLink.setOnClickListener(null);
    viewTvTermsOfUseLink = null;
    viewNavBtnBack.setOnClickListener(null);
    viewNavBtnBack = null;
  }
}
