/*
 * Subscription screen that shows weekly, monthly, yearly and one-time prices read from
 * BillingHelper, plus a banner built from the same prices. It registers on the application event
 * bus in onCreate and unregisters in onDestroy. Between those calls, a Counter event with count 1
 * closes the screen, and a count of 4 or 5 refreshes the prices. Intent extras give lists of SKUs
 * and sticker and audio class names, with duplicates removed. Clicks open the legal pages or a
 * restore FAQ dialog, or close the screen. The back button does nothing.
 */
package com.prinevio.videoeditor.activity.billing;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.Activity;
import com.prinevio.videoeditor.activity.faq.FAQPageDialog;
import com.prinevio.videoeditor.config.faq.FAQData;
import com.prinevio.videoeditor.widget.UnscrollableScrollView;

import app.ui.misc.BillingHelper;
import app.ui.misc.Counter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class BillingAActivity extends Activity {

    /**
     * Same value as the default passed when reading the enter-type extra in onCreate.
     */
    public static final int DEFAULT_ENTER_TYPE = 0;

    @BindView(R.id.scroll_view)
    public UnscrollableScrollView scrollView;
    @BindView(R.id.tv_pro_info)
    public TextView               tvProInfo;
    @BindView(R.id.price_weekly_loading)
    public View                   priceWeeklyLoading;
    @BindView(R.id.tv_price_weekly)
    public TextView               tvPriceWeekly;
    @BindView(R.id.price_monthly_loading)
    public View                   priceMonthlyLoading;
    @BindView(R.id.tv_price_monthly)
    public TextView               tvPriceMonthly;
    @BindView(R.id.price_yearly_loading)
    public View                   priceYearlyLoading;
    @BindView(R.id.tv_price_yearly)
    public TextView               tvPriceYearly;
    @BindView(R.id.price_onetime_loading)
    public View                   priceOnetimeLoading;
    @BindView(R.id.tv_price_one_time)
    public TextView               tvPriceOnetime;
    /**
     * These three labels share the Roboto bold font applied in onCreate.
     */
    @BindViews({R.id.tv_monthly_vip, R.id.tv_yearly_vip, R.id.tv_lifetime_vip})
    public List<TextView>         tvUsingRobotoBold;

    /**
     * A list even though it has one id, so the same font loop as above can apply to it.
     */
    @BindViews(R.id.tv_upgrade_to)
    public List<TextView>         tvUsingSourceHanSansCNHeavy;

    @BindView(R.id.iv_top_banner)
    public ImageView        ivTopBanner;

    /**
     * These three lists hold copies without duplicates, or null when the extra is absent.
     */
    public List<String> usingSkus;
    public List<String> stickerClassNames;
    public List<String> audioClassNames;


    public final void refreshPrices() {
        List<String> allSkus = BillingHelper.allSkus;

        // Each row is looked up by a fixed product id; passing true shows the price text and hides
        // its loading view.
        setPriceText(tvPriceWeekly, priceWeeklyLoading, true, BillingHelper.getPrice("ultra_vid_cut_weekly"));
        setPriceText(tvPriceMonthly, priceMonthlyLoading, true,BillingHelper.getPrice("ultra_vid_cut_monthly"));
        setPriceText(tvPriceYearly, priceYearlyLoading,true,BillingHelper.getPrice("ultra_vid_cut_yearly"));
        setPriceText(tvPriceOnetime, priceOnetimeLoading,true,BillingHelper.getPrice("ultra_vid_cut_forever"));


    }

    /**
     * visible true shows the price and hides the loader, and false does the opposite; the text is
     * set either way.
     */
    public final void setPriceText(TextView priceTx, View priceLoading, boolean visible, String price) {
        priceTx.setVisibility(visible ? View.VISIBLE : View.GONE);
        priceTx.setText(price);
        priceLoading.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 566 closes this screen, whatever the result code.
        if (requestCode == 566) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c1);
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!MyApplication.eventBusDef().isRegistered(this)) {
            MyApplication.eventBusDef().register(this);
        }
        Intent intent = getIntent();
        // The value read here is discarded.
        intent.getIntExtra("INPUT_KEY_ENTER_TYPE", 0);
        usingSkus = intent.getStringArrayListExtra("INPUT_KEY_USING_SKUS");
        // Going through a HashSet removes duplicates but does not keep the original order.
        if (usingSkus != null) {
            // Remove repeated skus.
            usingSkus = new ArrayList<>(new HashSet<>(usingSkus));
        }
        stickerClassNames =
                intent.getStringArrayListExtra("INPUT_KEY_STICKER_CLASS_NAMES");
        if (stickerClassNames != null) {
            stickerClassNames = new ArrayList<>(new HashSet<>(stickerClassNames));
        }
        audioClassNames =
                intent.getStringArrayListExtra("INPUT_KEY_AUDIO_CLASS_NAMES");
        if (audioClassNames != null) {
            audioClassNames = new ArrayList<>(new HashSet<>(audioClassNames));
        }
        // This flag is read and then discarded.
        intent.getBooleanExtra("INPUT_KEY_ENTER_FROM_HT_PANEL", false);

        // Pro version banner text.
        String          toastText = getString(R.string.z1);
        // The z1 format string gets three prices, in the order weekly, monthly, yearly; a format
        // asking for more arguments would throw MissingFormatArgumentException.
        toastText = String.format(
                toastText,
                BillingHelper.getPrice("ultra_vid_cut_weekly"),
                BillingHelper.getPrice("ultra_vid_cut_monthly"),
                BillingHelper.getPrice("ultra_vid_cut_yearly"));
        tvProInfo.setText(toastText);

        refreshPrices();

        // Each font file is loaded from assets once and then shared by every view in its list.
        if (tvUsingRobotoBold != null) {
            Typeface ppt = Typeface.createFromAsset(this.getAssets(), "uifont/Roboto-Bold.ttf");
            for (TextView textView : tvUsingRobotoBold) {
                textView.setTypeface(ppt);
            }
        }
        if (tvUsingSourceHanSansCNHeavy != null) {
            Typeface ppt = Typeface.createFromAsset(this.getAssets(), "uifont/FiraSans-Medium.ttf");
            for (TextView textView : tvUsingSourceHanSansCNHeavy) {
                textView.setTypeface(ppt);
            }
        }
    }


    /**
     * Not calling super means the back button never closes this screen; the close button and
     * billing events do that.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events arrive after destroy.
        MyApplication.eventBusDef().unregister(this);
    }

    @OnClick({
        R.id.btn_weekly, R.id.btn_monthly, R.id.btn_yearly, R.id.btn_one_time,
        R.id.tv_terms_of_use, R.id.tv_privacy_policy,
        R.id.nav_btn_close, R.id.tv_failed_to_restore,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_weekly:
                List<String> allSkus = BillingHelper.allSkus;
                break;
            case R.id.btn_monthly:
                List<String> allSkus1 = BillingHelper.allSkus;
                break;
            case R.id.btn_yearly:
                List<String> allSkus2 = BillingHelper.allSkus;
                break;
            case R.id.btn_one_time:
                List<String> allSkus3 = BillingHelper.allSkus;
                break;
            case R.id.tv_terms_of_use:
                // The integer tells ProtocolActivity which page to open: 1 for the terms and 2 for
                // the privacy policy.
                ProtocolActivity.start(this, 1);
                break;
            case R.id.tv_privacy_policy:
                ProtocolActivity.start(this, 2);
                break;
            case R.id.nav_btn_close:
                finish();
                break;
            case R.id.tv_failed_to_restore:
                FAQPageDialog faqPageDialog = new FAQPageDialog(this);
                // The model must be set before show so the dialog can fill its views from it.
                faqPageDialog.model = FAQData.ins().getBillingRestoreFAQData();
                // Views are bound only once the dialog has been created.
                if (faqPageDialog.tvTitle != null) {
                    faqPageDialog.setUiBeforeShow();
                }
                faqPageDialog.show();
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBillingEvent(Counter event) {
        // There is no return here, so after finish the count is still checked below, where a count
        // of 1 matches nothing.
        if (event.count == 1) {
            finish();
        }
        int count = event.count;
        // Counts 4 and 5 both refresh all four price rows and their loaders.
        if (count == 4 || count == 5) {
            refreshPrices();
        }
    }

}
