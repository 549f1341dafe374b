/*
 * Checks the font import that goes through the system document picker. The launcher, called on
 * another activity, targets ImportFontsSAFActivity, which at once starts ACTION_OPEN_DOCUMENT for
 * openable files including font/ttf. The activity then turns the picker's reply into its own
 * result. A picked uri comes back as a string under extra_select_font with RESULT_OK, and a
 * cancelled pick finishes with RESULT_CANCELED. Each test calls
 * ImportFontsActivityTest.fileAccess(false) before any activity is built.
 */
package com.prinevio.videoeditor.activity.local.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImportFontsSAFActivityTest {

    @Test
    public void withoutFileAccessTheSystemPickerGivesTheFont() {
        ImportFontsActivityTest.fileAccess(false);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from a bare Activity so only the routing is tested; the shadow records the
        // intent for a result instead of launching it.
        ImportFontsActivity.startImportFonts(from, 7);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(ImportFontsSAFActivity.class.getName(), intent.getComponent().getClassName());

        // Building the activity with that same intent runs onCreate, and the first activity it
        // starts must be the picker.
        ImportFontsSAFActivity a = Robolectric.buildActivity(ImportFontsSAFActivity.class, intent).setup().get();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertTrue(picker.hasCategory(Intent.CATEGORY_OPENABLE));
        assertTrue(Arrays.asList(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("font/ttf"));

        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AFonts%2FAlpha.ttf");
        // The reply carries the read grant flag; the activity must finish and copy the uri's
        // string form, not a Uri, into extra_select_font.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(picked).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(picked.toString(), shadowOf(a).getResultIntent().getStringExtra("extra_select_font"));
    }

    @Test
    public void aCancelledPickGivesNoFont() {
        ImportFontsActivityTest.fileAccess(false);
        // Built with no launcher intent at all, and the picker must still be started.
        ImportFontsSAFActivity a = Robolectric.buildActivity(ImportFontsSAFActivity.class).setup().get();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // A null data intent must still finish the activity, and it maps to RESULT_CANCELED.
        shadowOf(a).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
