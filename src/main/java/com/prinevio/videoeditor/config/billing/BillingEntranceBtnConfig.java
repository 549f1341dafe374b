/*
 * Keeps the billing-entrance button style chosen by an A/B/C test in SharedPreferences file
 * SP_BEBC, along with the config version that assigned it. setStyle persists both values and
 * updates the in-memory style. init reloads the style at startup, and hasParticipateInABCTest
 * caches whether any version was ever stored. The static view helpers set icon drawables and sizes
 * on ImageViews.
 */
package com.prinevio.videoeditor.config.billing;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;

import serialization.Exported;

import app.util.DisplayUtils;

public class BillingEntranceBtnConfig {
    public static final String SP_BEBC = "SP_BEBC";
    public static final String SP_KEY_STYLE = "SP_KEY_STYLE";
    public static final String SP_KEY_BEBC_CONFIG_VERSION = "SP_KEY_BEBC_CONFIG_VERSION";
    public static final int STYLE_A = 0;
    public static final int STYLE_B = 1;
    public static final int STYLE_C = 2;

    /**
     * Null until first read; afterwards it holds the cached answer, so later reads skip
     * SharedPreferences.
     */
    private volatile static Boolean cacheHasParticipateInABCTest;
    public static volatile int style = STYLE_A;

    public static volatile int styleWhenClickEnterBillingBtn = STYLE_A;

    public static int getBEBCConfigVersion() {
        // Returns -1 when setStyle has never stored a version.
        return MyApplication.context.getSharedPreferences(SP_BEBC, Context.MODE_PRIVATE).getInt(SP_KEY_BEBC_CONFIG_VERSION, -1);
    }

    public static synchronized boolean hasParticipateInABCTest() {
        // A stored version of -1 or no stored version counts as not participating.
        if (cacheHasParticipateInABCTest == null)
            cacheHasParticipateInABCTest = MyApplication.context.getSharedPreferences(SP_BEBC, Context.MODE_PRIVATE).getInt(SP_KEY_BEBC_CONFIG_VERSION, -1) != -1;
        return cacheHasParticipateInABCTest;
    }

    public static void init() {
        // Falls back to STYLE_A when no style was saved; until this runs, style keeps its STYLE_A
        // initial value.
        style = MyApplication.context.getSharedPreferences(SP_BEBC, Context.MODE_PRIVATE).getInt(SP_KEY_STYLE, STYLE_A);
    }

    @Exported
    public static void setAcEntranceBtnStyle(final ImageView imageView) {
        // The same drawable is set whatever the current style is.
        imageView.setImageResource(R.drawable.af1);
    }

    @Exported
    public static void setResListProIconStyle(final ImageView imageView) {
        // The cast requires the view's layout params to be MarginLayoutParams; other types throw
        // ClassCastException, and missing params fail with a null dereference.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        // The icon becomes 17 by 11 dp with its top and end margins cleared.
        layoutParams.width = DisplayUtils.dpToPx(17.0f);
        layoutParams.height = DisplayUtils.dpToPx(11.0f);
        layoutParams.topMargin = 0;
        layoutParams.setMarginEnd(0);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.af1);
    }

    public static synchronized void setStyle(int bebcConfigVersion, int bebcStyle) {
        style = bebcStyle;
        // apply writes to disk asynchronously, while style and the cache below change at once, so
        // reads in this process see the new values right away.
        MyApplication.context.getSharedPreferences(SP_BEBC, Context.MODE_PRIVATE).edit()
                .putInt(SP_KEY_BEBC_CONFIG_VERSION, bebcConfigVersion)
                .putInt(SP_KEY_STYLE, bebcStyle)
                .apply();
        cacheHasParticipateInABCTest = true;
    }

    @Exported
    public static void setResListProIconStyle(ImageView imageView, int dpSize) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        layoutParams.width = dpSize;
        // The height is cut to an int, so for example dpSize 100 gives 64.285713, stored as 64.
        layoutParams.height = (int) (dpSize * 0.64285713f);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.af1);
    }

}
