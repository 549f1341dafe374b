package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.transition.TransitionConfig;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.widget.dialog.CommonTwoOptionsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.misc.BillingHelper;

/** An unbought pro item is dealt with before the export button opens the export settings. */
@RunWith(RobolectricTestRunner.class)
public class ExportSettingsTest {

    @After
    public void unpaid() {
        BillingHelper.purchaseStates.clear();
    }

    /** A pro filter tapped in the clip menu's filter panel (and a pro transition): export asks first unless bought; "remove" drops them, then export opens. */
    @Test
    public void unboughtProClipFilterIsRemovedBeforeExport() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        ClipBase clip = a.projectSession.project.clips.get(0);
        FilterConfig pro = FilterConfig.getConfig("fade");
        assertTrue(pro.isPro());
        BottomMenuLayersTest.tap(ClipPanelsTest.open(a, ClipEditMenu.FILTER_ITEM), pro);
        assertEquals("fade", clip.filterParams.id);

        // Bought: export goes straight to the settings.
        BillingHelper.setSkuPurchased("SKU_FILTER", true);
        a.findViewById(R.id.export_btn).performClick();
        idle();
        assertNull(a.twoOptionsDialog);
        assertEquals(View.VISIBLE, a.exportSettingView.getVisibility());
        a.findViewById(R.id.iv_btn_close).performClick();
        idle();
        // A pro transition between the clips shortens the project by its length.
        a.timeLineView.clipViews.get(0).getTransitionsView().performClick();
        idle();
        BottomMenuLayersTest.tap(a.transitionMenu.resConfigDisplayView, TransitionConfig.getConfig("tr_zoom"));
        a.onBackPressed();

        // Not bought: the dialog first; "remove" and its confirmation clear the clip's filter; export then opens the settings.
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
        assertEquals("", a.projectSession.overlayEditor.getClipById(clip.id).filterParams.id);
        assertTrue(a.timeTV.getText().toString().endsWith("/ 00:10.00")); // the removed transition's length is back
        a.findViewById(R.id.export_btn).performClick();
        idle();
        assertNull(a.twoOptionsDialog);
        assertEquals(View.VISIBLE, a.exportSettingView.getVisibility());
    }
}
