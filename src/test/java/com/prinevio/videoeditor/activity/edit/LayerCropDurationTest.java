package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.CropEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.DurationEditPanel;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Mixer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A picture-in-picture layer's menu crops (flips, free crop) and sets the duration of the layer, each one undo step. */
@RunWith(RobolectricTestRunner.class)
public class LayerCropDurationTest {

    /** A video layer's crop panel flips it and free-crops it to 1:1; each is one undo step. */
    @Test
    public void videoLayersCropPanelFlipsAndFreeCropsIt() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        click(a.findViewById(R.id.btn_bottom_menu_mixer));
        AddMusicTest.pick(a, ClipToolsTest.video());
        Mixer layer = (Mixer) BottomMenuLayersTest.layer(a);
        CropEditPanel crop = (CropEditPanel) TextLayerPanelsTest.openFunc(a.sbtEditMenu, SbtEditMenu.cropItem);
        click(TextLayerPanelsTest.itemAt(crop.rv, 2)); // flip horizontally
        assertTrue(layer.visibilityParams.hFlip);
        String mode = layer.visibilityParams.cropModeId;
        click(TextLayerPanelsTest.itemAt(crop.rv, 0)); // free crop
        click(TextLayerPanelsTest.itemAt(a.getFreeCropEditMenu().rvPanelCrop, 2));
        click(a.getFreeCropEditMenu().rootView.findViewById(R.id.btn_done));
        assertEquals("CROP_MODE_1_1", layer.visibilityParams.cropModeId);
        assertTrue(a.sbtEditMenu.showing && !a.getFreeCropEditMenu().showing); // back in the layer's menu

        click(a.btnUndoRedo.ivBtnUndo);
        assertEquals(mode, layer.visibilityParams.cropModeId);
        assertTrue(layer.visibilityParams.hFlip);
        click(a.btnUndoRedo.ivBtnUndo);
        assertFalse(layer.visibilityParams.hFlip);
    }

    /** A picture layer from 2.5 s: its end aligned to the clip's under it, its start to the project's; each one undo step. */
    @Test
    public void pictureLayersDurationAlignsToTheClipAndProject() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        a.timeLineView.seekTo(2_500_000L, true); // the user swipes the timeline into the first clip (0 - 5 s)
        AddMusicTest.idle();
        click(a.findViewById(R.id.btn_bottom_menu_mixer));
        AddMusicTest.pick(a, AddMusicTest.png("pip.png", Color.GREEN));
        AttachmentBase layer = BottomMenuLayersTest.layer(a);
        long end = layer.getGlbEndTime();
        DurationEditPanel panel = (DurationEditPanel) TextLayerPanelsTest.openFunc(a.sbtEditMenu, SbtEditMenu.durationItem);
        click(panel.btnEndAlignClipEnd);
        assertEquals(2_500_000L, layer.glbBeginTime);
        assertEquals(5_000_000L, layer.getGlbEndTime());
        click(panel.btnStartAlignProjectStart);
        assertEquals(0L, layer.glbBeginTime);
        assertEquals(5_000_000L, layer.getGlbEndTime());
        assertEquals("5.0", panel.tvDuration.getText().toString());

        click(a.btnUndoRedo.ivBtnUndo);
        assertEquals(2_500_000L, layer.glbBeginTime);
        assertEquals(5_000_000L, layer.getGlbEndTime());
        click(a.btnUndoRedo.ivBtnUndo);
        assertEquals(end, layer.getGlbEndTime());
    }
}
