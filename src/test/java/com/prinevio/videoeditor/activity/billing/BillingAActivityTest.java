/*
 * Robolectric tests drive the subscription screen, which each test opens through
 * BillingHelper.startBilling from a bare activity. They check the prices read from shared
 * preferences, that the plan buttons do nothing, how EventBus Counter events are handled, the
 * close button, the terms and privacy links, and the restore help dialog. Every screen a test
 * opens is kept in a list so the @After method can tear it down.
 */
package com.prinevio.videoeditor.activity.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.faq.FAQPageDialog;

import app.ui.misc.BillingHelper;
import app.ui.misc.Counter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingAActivityTest {
    /**
     * Controllers built by open() in the current test; JUnit 4 creates a new instance per test
     * method, so this list never carries screens over from another test.
     */
    private final List<ActivityController<BillingAActivity>> opened = new ArrayList<>();

    /** Opens the subscription screen the way BillingHelper.startBilling does, from a plain page. */
    private BillingAActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // startBilling is only asked to start an intent here; nothing is launched until the test
        // builds the screen from that intent below.
        BillingHelper.startBilling(from, 888, "home", new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0);
        // Pops the intent startBilling recorded on the plain page, so the screen gets the same
        // extras a real launch would.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup() runs the lifecycle through resume, so the views are bound and the prices shown
        // before any assertion.
        ActivityController<BillingAActivity> screen = Robolectric.buildActivity(BillingAActivity.class, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Destroying the screens unregisters them from the app's EventBus. */
    @After
    public void closeScreens() {
        // Lifecycle order pause, stop, destroy; skipping destroy would leave the screen registered
        // for later tests' events.
        for (ActivityController<BillingAActivity> screen : opened) screen.pause().stop().destroy();
    }

    /** ButterKnife's debouncing listener takes the next click only once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // The "\\A" delimiter makes the whole stream one token; an empty asset would make
            // next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void showsBillingHelperPricesAndPlanButtonsOpenNothingNorClose() {
        // commit() writes synchronously before open(), so the screen finds the weekly price when
        // it is created; the other three plans are not stored and fall back to string resources.
        RuntimeEnvironment.getApplication().getSharedPreferences("sh_b5", Context.MODE_PRIVATE)
                .edit().putString("ultra_vid_cut_weekly", "€2.49").commit();
        BillingAActivity a = open();
        assertEquals("€2.49", a.tvPriceWeekly.getText().toString());
        assertEquals(a.getString(R.string.ez), a.tvPriceMonthly.getText().toString());
        assertEquals(a.getString(R.string.f1), a.tvPriceYearly.getText().toString());
        assertEquals(a.getString(R.string.f0), a.tvPriceOnetime.getText().toString());
        assertEquals(View.VISIBLE, a.tvPriceWeekly.getVisibility());
        assertEquals(View.GONE, a.priceWeeklyLoading.getVisibility());
        assertTrue(a.tvProInfo.getText().toString().contains("€2.49 a week"));

        // Each of the four plan buttons is clicked once, with the looper idled after each so no
        // tap is swallowed by debouncing.
        for (int id : new int[]{R.id.btn_weekly, R.id.btn_monthly, R.id.btn_yearly, R.id.btn_one_time}) {
            click(a.findViewById(id));
        }
        // A plan tap starts no purchase page or dialog and leaves the prices as they were.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("€2.49", a.tvPriceWeekly.getText().toString());
        // Back is pressed but must not finish the screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());
    }

    @Test
    public void billingEventsRefreshThePricesOrCloseTheScreen() {
        BillingAActivity a = open();
        // A billing event with count 4 re-reads the prices; count 1 closes the screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("sh_b5", Context.MODE_PRIVATE)
                .edit().putString("ultra_vid_cut_yearly", "€15.00").commit();
        Counter refresh = new Counter();
        refresh.count = 4;
        // The assertion right after relies on the screen handling the event before post returns.
        EventBus.getDefault().post(refresh);
        assertEquals("€15.00", a.tvPriceYearly.getText().toString());
        Counter done = new Counter();
        done.count = 1;
        EventBus.getDefault().post(done);
        assertTrue(a.isFinishing());
    }

    @Test
    public void closeButtonFinishes() {
        BillingAActivity a = open();
        click(a.findViewById(R.id.nav_btn_close));
        assertTrue(a.isFinishing());
    }

    @Test
    public void termsAndPrivacyOpenProtocolPagesFromAssets() throws Exception {
        BillingAActivity a = open();
        click(a.findViewById(R.id.tv_terms_of_use));
        ProtocolActivity terms = Robolectric.buildActivity(ProtocolActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(a.getString(R.string.d3), terms.tvTitle.getText().toString());
        // The expected text is read from the asset independently, so any change to the file still
        // matches.
        assertEquals(asset("z/bz.txt"), terms.tvProtocolContent.getText().toString());
        click(a.findViewById(R.id.tv_privacy_policy));
        // The terms intent was already popped, so this call returns the privacy link's intent.
        ProtocolActivity privacy = Robolectric.buildActivity(ProtocolActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(asset("z/az.txt"), privacy.tvProtocolContent.getText().toString());
    }

    @Test
    public void restoreHelpShowsTheRestoreFaqPages() {
        BillingAActivity a = open();
        click(a.findViewById(R.id.tv_failed_to_restore));
        FAQPageDialog dialog = (FAQPageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Failed to restore purchases?", dialog.tvTitle.getText().toString());
        assertEquals("Restoring what you bought.", dialog.tvDesc.getText().toString());
        assertEquals("Same account", dialog.tvSubTitle.getText().toString());
        // One indicator dot means the help has a single page.
        assertEquals(1, dialog.llBottomIndicatorContainer.getChildCount());
        // Its only page is the last one: next reads "Got it" and closes the help.
        assertEquals(a.getString(R.string.k7), dialog.tvNavNext.getText().toString());
        click(dialog.tvNavNext);
        assertFalse(dialog.isShowing());
    }
}
