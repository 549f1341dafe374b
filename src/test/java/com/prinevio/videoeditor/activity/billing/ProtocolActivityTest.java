/*
 * Robolectric test of the protocol page started with type 2. It checks that a link swaps the page
 * in place and that back returns to a summary listing the subscription prices. A second back then
 * finishes the page.
 */
package com.prinevio.videoeditor.activity.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.prinevio.videoeditor.R;

import app.ui.misc.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linksSwitchInPlaceAndBackStepsToTheSummaryBeforeLeaving() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start() records its intent on the plain page, and the test builds the protocol page from
        // it.
        ProtocolActivity.start(from, 2);
        ProtocolActivity p = Robolectric.buildActivity(ProtocolActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(p.getString(R.string.d1), p.tvTitle.getText().toString());

        click(p.tvTermsOfUseLink);
        assertEquals(p.getString(R.string.d3), p.tvTitle.getText().toString());
        click(p.findViewById(R.id.nav_btn_back));
        // The first back stays in the activity instead of finishing.
        assertFalse(p.isFinishing());
        // The summary lists the three subscription prices BillingHelper gives.
        assertEquals(p.getString(R.string.d2), p.tvTitle.getText().toString());
        // The expected text uses the same getPrice calls and format string, so it holds for
        // whatever prices are stored.
        assertEquals(p.getString(R.string.z1, BillingHelper.getPrice("ultra_vid_cut_weekly"),
                BillingHelper.getPrice("ultra_vid_cut_monthly"), BillingHelper.getPrice("ultra_vid_cut_yearly")),
                p.tvProtocolContent.getText().toString());
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }
}
