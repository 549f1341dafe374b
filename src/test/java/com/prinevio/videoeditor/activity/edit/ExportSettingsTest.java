package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.model.project.attachment.FilterEffect;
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
