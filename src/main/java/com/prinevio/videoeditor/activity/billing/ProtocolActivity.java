/*
 * Shows one of three texts on a single screen. The default text is a template filled with the
 * weekly, monthly and yearly prices from BillingHelper; the other two are a privacy-policy text
 * and a terms-of-use text, both loaded from assets. The requested text comes from the TYPE extra
 * set by start and is held in contentType. Each change to contentType is followed by
 * renderContent, which redraws the title and body. The two link views switch between texts, and
 * back returns to the default text before it leaves the screen.
 */
package com.prinevio.videoeditor.activity.billing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;

import app.ui.misc.BillingHelper;

import util.AssetPaths;

public class ProtocolActivity extends AppCompatActivity {

  /**
   * Values for contentType and the TYPE extra; callers of start pass one of these.
   */
  private static final int type_normal = 0;
  private static final int type_terms_of_use = 1;
  private static final int type_privacy_policy = 2;

  @BindView(R.id.scroll_protocol)
  public ScrollView scrollProtocol;
  @BindView(R.id.tv_protocol_content)
  public TextView tvProtocolContent;
  @BindView(R.id.tv_title)
  public TextView tvTitle;
  @BindView(R.id.tv_privacy_policy_link)
  public TextView tvPrivacyPolicyLink;
  @BindView(R.id.tv_terms_of_use_link)
  public TextView tvTermsOfUseLink;
  /**
   * The text currently on screen. renderContent and onBackPressed both read it, so set it before
   * calling renderContent.
   */
  public int contentType;

  /**
   * The type travels as an int extra under TYPE and is read back in onCreate.
   */
  public static void start(Activity activity, int type) {
    activity.startActivity(
        new Intent(activity, ProtocolActivity.class).putExtra("TYPE", type));
  }

  public final void renderContent() {
    SpannableString content;
    // Both link labels are underlined and colored over their full length on every render,
    // whichever text is shown.
    content = new SpannableString(getString(R.string.w0));
    content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    content.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, content.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvPrivacyPolicyLink.setText(content);

    content = new SpannableString(getString(R.string.z7));
    content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    content.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, content.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvTermsOfUseLink.setText(content);

    // A type that matches none of the three branches leaves the title and body as they were; for
    // example, TYPE 5 only restyles the links.
    if (contentType == type_normal) {
      tvTitle.setText(R.string.d2);
      String tpl = getString(R.string.z1);
      // String.format fills the template's specifiers in order with the weekly, monthly and yearly
      // prices. A template with more specifiers than these three arguments would throw.
      tvProtocolContent.setText(
          String.format(tpl, BillingHelper.getPrice("ultra_vid_cut_weekly"),
              BillingHelper.getPrice("ultra_vid_cut_monthly"), BillingHelper.getPrice("ultra_vid_cut_yearly")
          )
      );
    } else if (contentType == type_privacy_policy) {
      tvTitle.setText(R.string.d1);
      tvProtocolContent.setText(AssetPaths.loadText("z/az.txt"));
    } else if (contentType == type_terms_of_use) {
      tvTitle.setText(R.string.d3);
      tvProtocolContent.setText(AssetPaths.loadText("z/bz.txt"));
    }
  }

  @Override
  public void onBackPressed() {
    // From either policy text, back returns to the default text instead of closing; only the
    // default text lets the activity finish. With TYPE 5, the first back press shows the default
    // text, because 5 != 0.
    if (contentType != type_normal) {
      contentType = type_normal;
      renderContent();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jd);
    ButterKnife.bind(this);
    // A missing TYPE extra falls back to the default text.
    contentType = getIntent().getIntExtra("TYPE", type_normal);
    renderContent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * ButterKnife's binding class routes clicks on these three ids to this method.
   */
  @OnClick({R.id.nav_btn_back, R.id.tv_privacy_policy_link, R.id.tv_terms_of_use_link})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.nav_btn_back:
        onBackPressed();
        break;
      case R.id.tv_privacy_policy_link:
        // Tapping the link for the text already shown does nothing, which avoids reloading the
        // same asset.
        if (contentType != type_privacy_policy) {
          contentType = type_privacy_policy;
          renderContent();
        }
        break;
      case R.id.tv_terms_of_use_link:
        if (contentType != type_terms_of_use) {
          contentType = type_terms_of_use;
          renderContent();
        }
        break;
    }
  }
}
