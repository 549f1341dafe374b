package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.model.project.attachment.FilterEffect;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback2.ExportProgressCallback2;
import app.export2.ExportConfig;
import app.ui.misc.BillingHelper;

/** The export button opens the export settings; their export button starts the export with the chosen settings. */
@RunWith(RobolectricTestRunner.class)
public class ExportSettingsTest {

    @After
    public void unpaid() {
        BillingHelper.purchaseStates.clear();
    }

    /** A finger tap on the bar's stop for value v. */
    static void tap(PopTextSeekBar bar, float v) {
        long t = SystemClock.uptimeMillis();
        float x = bar.valueToX(v), y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void exportButtonOpensSettingsAndStartsExport() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        a.findViewById(R.id.export_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, a.exportSettingView.getVisibility());

        // 1080p at 60 fps, the bit rate the view proposes for them.
        tap(a.exportSettingView.seekBarResolution, 3);
        assertTrue(a.exportSettingView.tvResolutionDesc.getText().toString().startsWith("1080p"));
        tap(a.exportSettingView.seekBarFrameRate, 4);
        float mbps = a.exportSettingView.currentBitRate;
        a.exportSettingView.btnExport.performClick();
        a.backgroundExecutor.submit(() -> { }).get();
        idle();
        assertEquals(View.GONE, a.exportSettingView.getVisibility());
        assertEquals(View.VISIBLE, a.exportProgressView.getVisibility());
        // The watermark check runs off the main thread, then the project is saved and the export starts.
        for (int i = 0; i < 50 && !a.exportProgressView.showing; i++) {
            Thread.sleep(20);
            a.backgroundExecutor.submit(() -> { }).get();
            idle();
        }
        assertTrue(a.exportProgressView.showing);
        ExportConfig config = ((ExportProgressCallback2) a.exportProgressView.callback).optionsCallback.source;
        ((ExportProgressCallback2) a.exportProgressView.callback).optionsCallback.cancel();
        int[] size = a.projectSession.project.prw > a.projectSession.project.prh ? new int[]{1920, 1080} : new int[]{1080, 1920};
        assertEquals(size[0] + "x" + size[1], config.width + "x" + config.height);
        assertEquals(60f, config.frameRate, 0f);
        assertTrue(mbps > 20);
        assertEquals(mbps * 1024 * 1024, config.bitRate, 1024);
    }

    @Test
    public void unboughtProFilterIsRemovedBeforeExport() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        a.findViewById(R.id.btn_bottom_menu_filter).performClick();
        idle();
        FilterEffect layer = a.effectEditMenu.filterEffect;
        FilterConfig pro = FilterConfig.getConfig("fade");
        assertTrue(pro.isPro());
        a.effectEditMenu.resConfigDisplayViewFilter.getItemSelectedCb().onItemSelected(null, pro, 1);
        assertEquals("fade", ((FilterEffect) a.projectSession.filterEditor.findAttachment(layer.id)).filterParams.id);

        // Bought: export goes straight to the settings.
        BillingHelper.setSkuPurchased("SKU_FILTER", true);
        a.findViewById(R.id.export_btn).performClick();
        idle();
        assertNull(a.twoOptionsDialog);
        assertEquals(View.VISIBLE, a.exportSettingView.getVisibility());
        a.findViewById(R.id.iv_btn_close).performClick();
        idle();
        assertEquals(View.GONE, a.exportSettingView.getVisibility());

        // Not bought: the dialog first; "remove" and its confirmation drop the layer; export then opens the settings.
        BillingHelper.setSkuPurchased("SKU_FILTER", false);
        a.findViewById(R.id.export_btn).performClick();
        idle();
        assertEquals(View.GONE, a.exportSettingView.getVisibility());
        CommonTwoOptionsDialog dialog = a.twoOptionsDialog;
        assertTrue(dialog.isShowing());
        dialog.tvBtnLeft.performClick();
        idle();
        a.twoOptionsDialog.tvBtnRight.performClick();
        idle();
        assertNull(a.projectSession.filterEditor.findAttachment(layer.id));
        assertNull(a.twoOptionsDialog);
        a.findViewById(R.id.export_btn).performClick();
        idle();
        assertNull(a.twoOptionsDialog);
        assertEquals(View.VISIBLE, a.exportSettingView.getVisibility());
    }
}
