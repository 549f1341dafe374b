package com.prinevio.videoeditor.activity.edit;

import static app.preview.EffectsReachRenderTest.frameAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.function.BooleanSupplier;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.qvs.utils.entity.Pos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.layer.ShapeGroupLayer;
import app.preview.PreviewPlaybackTest;
import app.render.RenderableNode;
import app.preview.PreviewPlaybackTest.Gl;
import files.AssetPaths;
import render.ImageTextureRenderer;

/** A clip's Free crop and Mirror, set in its Crop and Mirror panels, change what the preview draws. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PreviewPlaybackTest.Gl.class, PreviewPlaybackTest.GlUpload.class})
public class CropMirrorDrawTest {

    static ShapeGroupLayer media(CompositionActivity a, int id) {
        return a.playbackController.timelinePlayer.itemRenders.get(id).media;
    }

    /** Draws frames until cond holds, at most 20: a frame under way at a tap may still show the state before it. */
    static void drawUntil(CompositionActivity a, BooleanSupplier cond) throws Exception {
        for (int i = 0; i < 20; i++) {
            frameAt(a, 1_000_000L + i * 40_000L);
            if (cond.getAsBoolean()) return;
        }
    }

    /** The wrap (0 repeat, 1 mirrored) of the repeats the clip's container drew around the clip. */
    static int tileMode(CompositionActivity a, int id) {
        return ((RenderableNode) media(a, id).getParent()).overlayRenderer.tileMode;
    }

    /** The picture's x (its pixels) that the clip's source draws at the clip's left and right edges: pos is the part of the picture read over the whole quad. */
    static float[] drawnEdges(CompositionActivity a, int id) {
        ImageTextureRenderer source = (ImageTextureRenderer) media(a, id).shape;
        Pos p = source.getPos() == null ? new Pos(0, 0, source.getFixedWidth(), 0, 0, 0, 0) : source.getPos();
        return new float[]{p.x, p.x + p.w};
    }

    @Test
    public void freeCropDrawsOnlyTheKeptPart() throws Exception {
        Gl.reset();
        CompositionActivity a = PreviewPlaybackTest.withSurface(EditorOpenTest.openWithTwoClips());
        ClipBase clip = a.projectSession.project.clips.get(0);
        View crop = ClipPanelsTest.open(a, ClipEditMenu.CROP_ITEM);
        ClipPanelsTest.pick(crop, R.id.rv, 0); // Free crop
        AddMusicTest.click(TextLayerPanelsTest.itemAt(a.getFreeCropEditMenu().rvPanelCrop, 2)); // 1:1
        AddMusicTest.click(a.getFreeCropEditMenu().rootView.findViewById(R.id.btn_done));
        Pos kept = clip.visibilityParams.contentCropRect;
        assertEquals(36, kept.w, 1); // the middle square of the 64x36 picture
        drawUntil(a, () -> Math.abs(drawnEdges(a, clip.id)[0] - kept.x) < 0.5f);
        float[] edges = drawnEdges(a, clip.id);
        assertEquals(kept.x, edges[0], 0.5f);
        assertEquals(kept.x + kept.w, edges[1], 0.5f);

        a.undo();
        drawUntil(a, () -> Math.abs(drawnEdges(a, clip.id)[0]) < 0.5f);
        edges = drawnEdges(a, clip.id);
        assertEquals(0, edges[0], 0.5f);
        assertEquals(64, edges[1], 0.5f);
        a.playbackController.pause();
    }

    @Test
    public void mirrorRepeatDrawsTheRepeatsAndNoneDoesNot() throws Exception {
        Gl.reset();
        CompositionActivity a = PreviewPlaybackTest.withSurface(EditorOpenTest.openWithTwoClips());
        ClipBase clip = a.projectSession.project.clips.get(0);
        String tiles = AssetPaths.read("oe/ae/e.glsl");
        View mirror = ClipPanelsTest.open(a, ClipEditMenu.MIRROR_ITEM);
        AddMusicTest.click(mirror.findViewById(R.id.iv_btn_tile_mirrored_repeat));
        drawUntil(a, () -> tileMode(a, clip.id) == 1);
        assertEquals(1, tileMode(a, clip.id));
        AddMusicTest.click(mirror.findViewById(R.id.iv_btn_tile_repeat));
        drawUntil(a, () -> Gl.draws.contains(tiles) && tileMode(a, clip.id) == 0);
        assertEquals("TILE_1", media(a, clip.id).getTileMode());
        assertTrue(Gl.draws.contains(tiles));
        assertEquals(0, tileMode(a, clip.id));

        AddMusicTest.click(mirror.findViewById(R.id.iv_btn_none));
        drawUntil(a, () -> !Gl.draws.contains(tiles));
        assertEquals("", media(a, clip.id).getTileMode());
        assertFalse(Gl.draws.contains(tiles));
        a.playbackController.pause();
    }
}
