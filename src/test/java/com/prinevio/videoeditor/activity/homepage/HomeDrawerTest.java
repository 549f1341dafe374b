/*
 * Tests the home screen's side drawer and pro button on a newly launched MainActivity. setUp
 * resets app state with ProjectListTest.freshApp before every launch. The drawer's state is read
 * only after drawerOpen has stepped its slide, and each menu item is checked through the next
 * activity intent its click starts.
 */
package com.prinevio.videoeditor.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.StartApp;
import com.prinevio.videoeditor.activity.billing.BillingAActivity;
import com.prinevio.videoeditor.activity.billing.ProtocolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.home.ProjectListTest;

/** The side menu's items and the pro button. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    private MainActivity home;

    @Before
    public void setUp() {
        ProjectListTest.freshApp();
        home = (MainActivity) StartApp.launch();
    }

    /**
     * Clicks, runs posted main-thread work, then takes the next started intent and removes it from
     * the queue, so each call sees only the launch its own click caused; returns null if nothing
     * was started.
     */
    private Intent clickAndGetStarted(View item) {
        item.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Lets the drawer's slide run: Robolectric draws no frames, so computeScroll is called here. */
    private boolean drawerOpen() {
        // 40 passes of 20 ms of looper time give the drawer's scroller 800 ms to settle before its
        // state is read.
        for (int i = 0; i < 40; i++) {
            home.binding.drawerLayout.computeScroll();
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return home.binding.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void settingButtonOpensTheMenuWhoseItemsDoTheirJobs() {
        MainActivity.MenuBinding menu = home.menuBinding;
        home.homePageView.binding.settingBtn.performClick();
        assertTrue(drawerOpen());
        assertEquals(home.getString(R.string.a0d, "1.5.1"), menu.versionText.getText().toString());

        Intent privacy = clickAndGetStarted(menu.privacyItem);
        assertEquals(ProtocolActivity.class.getName(), privacy.getComponent().getClassName());
        // Privacy and rate both open ProtocolActivity; only the TYPE extra tells which page it
        // shows.
        assertEquals(2, privacy.getIntExtra("TYPE", -1));
        Intent rate = clickAndGetStarted(menu.rateItem);
        assertEquals(ProtocolActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(0, rate.getIntExtra("TYPE", -1));

        Intent share = clickAndGetStarted(menu.shareItem);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's text must
        // contain the package name.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(home.getPackageName()));

        Intent terms = clickAndGetStarted(menu.settingsItem);
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https", terms.getData().getScheme());

        Intent store = clickAndGetStarted(menu.feedbackItem); // gotoRate: the store page, menu closes
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        // Besides opening the store page, the feedback item closes the drawer.
        assertFalse(drawerOpen());

        home.homePageView.binding.settingBtn.performClick();
        assertTrue(drawerOpen());
        // The drawer is reopened first so this check shows that the pro item also closes it.
        menu.proItem.performClick();
        assertFalse(drawerOpen());
    }

    @Test
    public void proButtonOpensTheBillingScreen() {
        home.homePageView.binding.proBtn.performClick();
        ShadowActivity.IntentForResult billing = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(BillingAActivity.class.getName(), billing.intent.getComponent().getClassName());
        assertEquals(888, billing.requestCode);
    }
}
