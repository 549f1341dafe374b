package com.prinevio.videoeditor.activity.edit;

import com.prinevio.videoeditor.activity.edit.menus.sbt.FreeCropEditMenu;
import static com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditTest.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.StartApp;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.AdjustEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.BackgroundEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.OpacityEditPanel;
import com.prinevio.videoeditor.config.ConfigAsyncLoader;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.ClipBg;
import com.prinevio.videoeditor.utils.ResFileUtil;

import app.preview.EffectsReachRenderTest;
import app.preview.PreviewPlaybackTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The clip menu's panels, opened from its function list, edit the clip; undo puts it back. */
@RunWith(RobolectricTestRunner.class)
public class ClipPanelsTest {

    /** Taps func in the clip menu (opening the menu on the first clip if needed) and lays out its panel. */
    static View open(CompositionActivity a, ClipEditMenu.FuncItem func) {
        if (!a.clipEditMenu.showing) a.timeLineView.clipViews.get(0).thumbContainer.performClick();
        ClipToolsTest.clickFunc(a.clipEditMenu, func);
        return shown(a, func);
    }

    /** Lays out the editor and returns func's panel, which must show. */
    static View shown(CompositionActivity a, ClipEditMenu.FuncItem func) {
        AddMusicTest.idle();
        View panel = a.clipEditMenu.panelMap.get(func).getPanelView();
        assertTrue(func.key + " panel not shown", panel.isShown());
        return panel;
    }

    /** Taps item i of the panel's list with the given id. */
    static void pick(View panel, int listId, int i) {
        RecyclerView rv = panel.findViewById(listId);
        assertTrue(rv.isShown() && rv.getChildCount() > i);
        rv.getChildAt(i).performClick();
        AddMusicTest.idle();
    }

    @Test
    public void listPanelsApplyThePickedItem() throws Exception {
        if (!ConfigAsyncLoader.ins().isConfigLoadSuccess()) StartApp.launch(); // the splash loads the configs
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        ClipBase clip = a.projectSession.project.clips.get(0);

        pick(open(a, ClipEditMenu.FILTER_ITEM), R.id.rv, 1);
        String filter = clip.filterParams.id;
        assertNotEquals("", filter);
        pick(open(a, ClipEditMenu.FX_EFFECT_ITEM), R.id.rv, 1);
        assertNotEquals("", clip.fxParams.id);
        int color = clip.clipBg.pureColor;
        float width = clip.visibilityParams.area.w();
        // A clip that covers the frame is shrunk first, so that the background shows.
        View bgPanel = open(a, ClipEditMenu.BACKGROUND_ITEM);
        int[] colors = ((BackgroundEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.BACKGROUND_ITEM)).colorAdapter.colors;
        int i = colors[0] == color ? 1 : 0;
        pick(bgPanel, R.id.color_rv, i);
        assertEquals(colors[i], clip.clipBg.pureColor);
        assertTrue(clip.visibilityParams.area.w() < width);

        pick(open(a, ClipEditMenu.CROP_ITEM), R.id.rv, 2); // flip horizontally
        assertTrue(clip.visibilityParams.hFlip);
        // Leaving the background panel gave its background to every clip.
        ClipBase second = a.projectSession.project.clips.get(1);
        assertEquals(colors[i], second.clipBg.pureColor);
        // Free crop opens on a canvas of its own; done applies its 1:1 frame and gives the project its canvas back.
        float prw = a.projectSession.project.prw;
        String mode = clip.visibilityParams.cropModeId;
        View crop = shown(a, ClipEditMenu.CROP_ITEM);
        AddMusicTest.idle(); // the preview fits its new size
        pick(crop, R.id.rv, 0);
        AddMusicTest.click(TextLayerPanelsTest.itemAt(a.getFreeCropEditMenu().rvPanelCrop, 2));
        AddMusicTest.click(a.getFreeCropEditMenu().rootView.findViewById(R.id.btn_done));
        assertEquals("CROP_MODE_1_1", clip.visibilityParams.cropModeId);
        assertEquals(prw, a.projectSession.project.prw, 0f);

        a.undo();
        assertEquals(mode, clip.visibilityParams.cropModeId);
        a.undo();
        assertFalse(clip.visibilityParams.hFlip);
        a.undo();
        assertEquals(color, second.clipBg.pureColor);
        a.undo();
        assertEquals(color, clip.clipBg.pureColor);
        a.undo();
        assertEquals(width, clip.visibilityParams.area.w(), 0.01f);
        a.undo();
        assertEquals("", clip.fxParams.id);
        a.undo();
        assertEquals("", clip.filterParams.id);
    }

    /** Background Blur, with its bar: a blurred copy of the clip's picture is drawn behind it; Color takes the solid colour back. */
    @Test
    @Config(shadows = {PreviewPlaybackTest.Gl.class, PreviewPlaybackTest.GlUpload.class})
    public void backgroundBlurDrawsABlurredCopyOfTheClip() throws Exception {
        PreviewPlaybackTest.Gl.reset(); // GL calls reach this test's GL model, not an earlier test's
        CompositionActivity a = PreviewPlaybackTest.openWithSurface(PreviewPlaybackTest.twoImages());
        ClipBase clip = a.projectSession.project.clips.get(0);
        open(a, ClipEditMenu.BACKGROUND_ITEM);
        BackgroundEditPanel panel = (BackgroundEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.BACKGROUND_ITEM);
        String blur = ResFileUtil.INSTANCE.loadString("oe/ac.glsl"); // BlurEffect's first pass
        EffectsReachRenderTest.frameAt(a, 1_000_000L);
        assertFalse(PreviewPlaybackTest.Gl.draws.contains(blur));

        panel.blurBtn.performClick(); // the Blur tab (the panel keeps its tab row hidden)
        slide(panel.seekBar, 0.8f);
        assertEquals(ClipBg.Type.BLUR, clip.clipBg.type);
        assertEquals(0.8f, clip.clipBg.blur, 0.02f);
        EffectsReachRenderTest.frameAt(a, 1_000_000L);
        assertTrue(PreviewPlaybackTest.await(() -> PreviewPlaybackTest.Gl.draws.contains(blur)));
        assertEquals(clip.clipBg.blur, a.playbackController.timelinePlayer.itemRenders.get(clip.id).bgBlur.strength, 0.001f);

        panel.colorBtn.performClick();
        assertEquals(ClipBg.Type.PURE_COLOR, clip.clipBg.type);
        EffectsReachRenderTest.frameAt(a, 1_000_000L);
        assertFalse(PreviewPlaybackTest.Gl.draws.contains(blur));
        a.playbackController.pause();
    }

    @Test
    public void sliderPanelsSetTheirValue() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        ClipBase clip = a.projectSession.project.clips.get(0);

        open(a, ClipEditMenu.OPACITY_ITEM);
        slide(((OpacityEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.OPACITY_ITEM)).seekBar, 0.3f);
        assertEquals(0.3f, clip.visibilityParams.opacity, 0.05f);
        open(a, ClipEditMenu.ADJUST_ITEM);
        AdjustEditPanel adjust = (AdjustEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.ADJUST_ITEM);
        float exposure = clip.adjustParams.exposure;
        slide(adjust.adjustSeekBar, 0.9f);
        assertNotEquals(exposure, clip.adjustParams.exposure, 0.01f);

        a.undo();
        assertEquals(exposure, clip.adjustParams.exposure, 0.001f);
        a.undo();
        assertEquals(1f, clip.visibilityParams.opacity, 0.001f);
    }

    /** Mirror and mask, tapped in the clip menu's function list: tiling and a mask shape, dragged on the preview and inverted. */
    @Test
    public void mirrorAndMaskPanels() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        ClipBase clip = a.projectSession.project.clips.get(0);

        View mirror = open(a, ClipEditMenu.MIRROR_ITEM);
        assertEquals("TILE_1", clip.visibilityParams.tileEffectId); // opening tiles the clip
        AddMusicTest.click(mirror.findViewById(R.id.iv_btn_tile_mirrored_repeat));
        String tile = clip.visibilityParams.tileEffectId;
        assertNotEquals("TILE_1", tile);

        pick(open(a, ClipEditMenu.MASK_ITEM), R.id.rv, 1);
        assertNotEquals("", clip.maskParams.maskId);
        // The mask dragged on the preview moves in the project, one undo step.
        float cx = clip.maskParams.area.cx();
        BottomMenuLayersTest.drag(a.compositionView, a.compositionView.maskView.getCX(), a.compositionView.maskView.getCY(), 10, 5, 3);
        assertEquals(cx + a.compositionView.toProjectWidth(30), clip.maskParams.area.cx(), 1);
        a.undo();
        assertEquals(cx, clip.maskParams.area.cx(), 0.01);
        // The picked shape tapped again inverts the mask, one undo step.
        pick(shown(a, ClipEditMenu.MASK_ITEM), R.id.rv, 1);
        assertTrue(clip.maskParams.maskInverse);
        a.undo();
        assertFalse(clip.maskParams.maskInverse);

        a.undo();
        assertEquals("", clip.maskParams.maskId);
        a.undo();
        assertEquals("TILE_1", clip.visibilityParams.tileEffectId);
        a.undo();
        assertEquals("", clip.visibilityParams.tileEffectId);
    }

    /** Free crop's rotation dial turns to the angle under the finger: from its 0° mark to 70% of its width is 18° of -45..45. */
    @Test
    public void freeCropDialTurnsToTheDraggedAngle() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        pick(open(a, ClipEditMenu.CROP_ITEM), R.id.rv, 0); // Free crop
        AddMusicTest.idle();
        FreeCropEditMenu.RotAdjustView dial = a.getFreeCropEditMenu().rotAdjustView;
        int w = dial.getWidth();
        assertTrue("the dial was not laid out", w > 0);
        BottomMenuLayersTest.drag(dial, w * 0.5f, dial.getHeight() / 2f, w * 0.1f, 0, 2);
        assertEquals(18, dial.currentAngle);
        assertEquals("18\u00b0", dial.tvValue.getText().toString());
    }
}
