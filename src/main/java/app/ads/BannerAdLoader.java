/*
 * Builds a banner view inside the given container and sizes it from the container's width and the
 * screen height. The view first gets a listener whose two callbacks only defer to their
 * superclass, so this code does not act on load outcomes. Width and height are worked out in
 * density-independent units, and a fixed size is used when screen metrics are missing. The view
 * then becomes the container's only child, and a request built from a default builder is passed to
 * its a method.
 */
package app.ads;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import j2.d_2;
import j2.g_2;
import j2.h_2;
import j2.i_2;
import j2.k_2;
import j2.m_2;

import lannevo.f;

public class BannerAdLoader {

    public static void loadBanner(Activity activity, ViewGroup parent, String adUnitId) {
        k_2 mAdView = new i_2(activity);
        mAdView.setAdListener(new d_2() {
            @Override
            public void onAdFailedToLoad(@NonNull m_2 errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density  = outMetrics.density;
        // A parent that has not been laid out yet reports width 0, so the full display width is
        // used instead. Dividing by density gives dp, e.g. 1080 px at density 3.0 is 360.
        float adWidthPixels = parent.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        h_2 presetSize = h_2.i;
        Handler mainHandler = f.b;
        // Falls back to the activity when the application context is null. A screenHeight of -1
        // marks missing resources or metrics and selects the fixed size h_2.q below.
        Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity)
                .getResources();
        DisplayMetrics displayMetrics;
        int screenHeight;
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            screenHeight = -1;
        }

        // Adaptive banner height: scaled from the width, at most 15% of the screen height (max 90, min 50)
        h_2 adSize;
        if (screenHeight == -1) {
            adSize = h_2.q;
        } else {
            // Example: a screen 800 dp tall gives maxHeight min(90, 120) = 90. A 360 dp width
            // falls in the last band, round(360/320*50) = 56, which stays 56 after clamping. The
            // floor of 50 is applied last, so it wins over maxHeight on screens under about 334
            // dp.
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            int height = Math.max(Math.min(adWidth > 655 ? Math.round(adWidth / 728.0F * 90.0F)
                    : adWidth > 632 ? 81
                    : adWidth > 526 ? Math.round(adWidth / 468.0F * 60.0F)
                    : adWidth > 432 ? 68 : Math.round(adWidth / 320.0F * 50.0F), maxHeight),
                    50);
            adSize = new h_2(adWidth, height);
        }
        adSize.d = true;
        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(adUnitId);
        // Clearing the parent first means repeated calls replace the earlier banner instead of
        // stacking views.
        parent.removeAllViews();
        parent.addView(mAdView);

        // The request is built only after the view is sized, given its unit id and attached.
        g_2.a_2 adBuilder = new g_2.a_2();
        g_2 adRequest = new g_2(adBuilder);

        mAdView.a(adRequest);

    }
}
