package com.prinevio.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prinevio.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The export button opens the export settings; their export button starts the export with its progress view. */
@RunWith(RobolectricTestRunner.class)
public class ExportSettingsTest {

    @Test
    public void exportButtonOpensSettingsAndStartsExport() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        a.findViewById(R.id.export_btn).performClick();
        EditorOpenTest.idle();
        assertEquals(View.VISIBLE, a.exportSettingView.getVisibility());

        a.exportSettingView.btnExport.performClick();
        a.backgroundExecutor.submit(() -> { }).get();
        EditorOpenTest.idle();
        assertEquals(View.GONE, a.exportSettingView.getVisibility());
        assertEquals(View.VISIBLE, a.exportProgressView.getVisibility());
        // The watermark check runs off the main thread, then the project is saved and the export starts.
        for (int i = 0; i < 50 && !a.exportProgressView.showing; i++) {
            Thread.sleep(20);
            a.backgroundExecutor.submit(() -> { }).get();
            EditorOpenTest.idle();
        }
        assertTrue(a.exportProgressView.showing);
    }
}
