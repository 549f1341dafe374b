/*
 * Each test moves a freshly added video from the main track onto a layer with videoLayer, which
 * leaves that layer's menu open and returns the layer. The test then opens one panel of the menu
 * with TextLayerPanelsTest.openFunc and drags the panel's seek bar. It checks three things: the
 * layer's value, that the undo stack grew by exactly one, and that a single undo restores the
 * default. The undo count is read only after the panel is open, so the setup steps are not
 * counted.
 */
package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.VolumeEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SpeedEditPanel2;
import com.prinevio.videoeditor.model.project.attachment.VideoMixer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A video layer's menu offers Speed and Volume, as a clip's does: each set there changes the layer and is one undo step. */
@RunWith(RobolectricTestRunner.class)
public class LayerSpeedVolumeTest {

    /** A 4 s video with sound, moved from the main track to a layer, whose menu is open. */
    static VideoMixer videoLayer(CompositionActivity a) throws Exception {
        // The clip view is found by the id addVideo returns, not by position, so the new clip is
        // picked wherever it lands among the clips already on the track.
        int id = ClipToolsTest.addVideo(a);
        click(a.timeLineView.clipViews.stream().filter(v -> v.clip.id == id).findFirst().get().thumbContainer);
        ClipToolsTest.clickFunc(a.clipEditMenu, ClipEditMenu.MOVE_TO_ANO_TRACK_ITEM);
        // The moved video is expected to be the first attachment view. Tapping its bubble selects
        // it, and the cast on the next line fails if the menu's current attachment is not a
        // VideoMixer.
        click(a.timeLineView.attachmentViews.get(0).bubbleImage);
        return (VideoMixer) a.sbtEditMenu.currentAttachment;
    }

    @Test
    public void layersSpeedIsSetInItsMenu() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        VideoMixer layer = videoLayer(a);
        SpeedEditPanel2 panel = (SpeedEditPanel2) TextLayerPanelsTest.openFunc(a.sbtEditMenu, SbtEditMenu.speedItem);
        int undos = a.opManager.undoSize();
        // The fraction assumes the bar runs linearly from 0.25x to 4x, a span of 3.75. So (2 -
        // 0.25) / 3.75 ≈ 0.467 maps back to 0.25 + 0.467 × 3.75 = 2x.
        AudioEditTest.slide(panel.seekBar, (2 - 0.25f) / 3.75f); // 2x
        assertEquals(2.0, layer.speedParam.stdSpeed, 0.05);
        // A 4 s video played at 2x fills 2 s of the timeline. The 50 ms tolerance allows for the
        // slider not landing exactly on 2x.
        assertEquals(2_000_000L, layer.getGlbDuration(), 50_000L);
        // The whole slide, however many progress changes it fires, counts as one undo step.
        assertEquals(undos + 1, a.opManager.undoSize());
        click(a.btnUndoRedo.ivBtnUndo);
        assertEquals(1.0, layer.speedParam.stdSpeed, 0.001);
    }

    @Test
    public void layersVolumeIsSetInItsMenuAndShownInItsRow() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        VideoMixer layer = videoLayer(a);
        VolumeEditPanel panel = (VolumeEditPanel) TextLayerPanelsTest.openFunc(a.sbtEditMenu, SbtEditMenu.volumeItem);
        int undos = a.opManager.undoSize();
        // A quarter of the way along the bar is expected to give a volume of 0.5, so the bar's
        // scale is not a plain 0-to-1 one.
        AudioEditTest.slide(panel.seekBar, 0.25f);
        assertEquals(0.5f, layer.volumeParams.volume, 0.05f);
        assertEquals(undos + 1, a.opManager.undoSize());
        // Tapping the layer's bubble again reopens its menu, so the function row is redrawn with
        // the new volume in the volume cell.
        click(a.timeLineView.attachmentViews.get(0).bubbleImage);
        TextView value = TextLayerPanelsTest.itemAt(a.sbtEditMenu.rvFuncList, a.sbtEditMenu.funcList.indexOf(SbtEditMenu.volumeItem)).findViewById(R.id.tv_volume_value);
        // The cell shows the volume as a whole percentage, with the fraction cut off: 0.5 becomes
        // "50".
        assertEquals("" + (int) (layer.volumeParams.volume * 100), value.getText().toString());
        click(a.btnUndoRedo.ivBtnUndo);
        assertEquals(1f, layer.volumeParams.volume, 0.001f);
    }
}
