package com.prinevio.videoeditor.activity.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.faq.FAQData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FAQPageDialogTest {

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesStepForwardAndBackAndTheLastOneCloses() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // As the export settings open it: the two-page export entry of FAQData.
        FAQPageDialog dialog = new FAQPageDialog(page);
        dialog.model = FAQData.ins().getExportFAQData();
        dialog.show();

        assertEquals("Free space", dialog.tvSubTitle.getText().toString());
        assertEquals(View.VISIBLE, dialog.tvDesc.getVisibility());
        assertFalse(dialog.tvNavPre.isEnabled());
        assertEquals(2, dialog.llBottomIndicatorContainer.getChildCount());
        assertEquals(page.getString(R.string.i4), dialog.tvNavNext.getText().toString());

        click(dialog.tvNavNext);
        assertEquals("Lower the resolution", dialog.tvSubTitle.getText().toString());
        assertEquals(View.GONE, dialog.tvDesc.getVisibility());
        assertTrue(dialog.tvNavPre.isEnabled());
        assertEquals(page.getString(R.string.k7), dialog.tvNavNext.getText().toString());

        click(dialog.tvNavPre);
        assertEquals("Free space", dialog.tvSubTitle.getText().toString());
        // Back does not close it; next on the last page does.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click(dialog.tvNavNext);
        click(dialog.tvNavNext);
        assertFalse(dialog.isShowing());
    }
}
