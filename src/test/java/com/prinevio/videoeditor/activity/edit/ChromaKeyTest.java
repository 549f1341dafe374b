package com.prinevio.videoeditor.activity.edit;

import static app.preview.EffectsReachRenderTest.frameAt;
import static app.preview.PreviewPlaybackTest.await;
import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.ChromaEditPanel;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.params.ChromaParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.filter.ChromaKeyFilter;
import app.preview.PreviewPlaybackTest;
import app.preview.PreviewPlaybackTest.Gl;

/** A picture-in-picture layer's key colour, picked in its menu and dragged on the preview, is taken out of the frames it covers; each pick is an undo step (a clip's: ClipPanels2Test). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ClipPanels2Test.GreenFrame.class, PreviewPlaybackTest.GlUpload.class})
public class ChromaKeyTest {

    /** Whether the frame the preview drew at glb time t keyed the item's colour out. */
    static boolean keyed(CompositionActivity a, long t) throws Exception {
        frameAt(a, t);
        return await(() -> Gl.draws.contains(ChromaKeyFilter.FRAGMENT_SHADER));
    }

    /** The key colour the preview drew the item with at glb time t. */
    static int keyColour(CompositionActivity a, int id, long t) throws Exception {
        frameAt(a, t);
        return a.playbackController.timelinePlayer.itemRenders.get(id).chroma.keyColor;
    }

    /** The pick circle dragged onto a yellow part of the frame and lifted. */
    static void dragCircleToYellow(CompositionActivity a, ChromaParams params) throws Exception {
        ClipPanels2Test.GreenFrame.colour = Color.YELLOW;
        View circle = a.compositionView.chromaPickView;
        BottomMenuLayersTest.drag(a.compositionView, circle.getX() + circle.getWidth() / 2f, circle.getY() + circle.getHeight() / 2f, 10, 0, 1);
        boolean yellow = await(() -> params.pickColor == Color.YELLOW && !a.compositionView.chromaHandler.picking); // the lift's pick in too
        ClipPanels2Test.GreenFrame.colour = Color.GREEN;
        assertTrue(yellow);
    }

    @Test
    public void layersKeyColourIsPickedInItsMenuAndTakenOut() throws Exception {
        Gl.reset();
        CompositionActivity a = PreviewPlaybackTest.withSurface(EditorOpenTest.openWithTwoClips());
        a.timeLineView.seekTo(7_500_000L, true); // the user swipes the timeline to the second clip
        com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle();
        click(a.timeLineView.clipViews.get(1).thumbContainer);
        click(TextLayerPanelsTest.itemAt(a.clipEditMenu.rvFuncList, a.clipEditMenu.funcList.indexOf(ClipEditMenu.MOVE_TO_ANO_TRACK_ITEM)));
        Mixer layer = (Mixer) a.projectSession.project.attachments.get(0);
        click(a.timeLineView.attachmentViews.get(0).bubbleImage);
        assertFalse(keyed(a, 7_000_000L));

        ChromaEditPanel panel = (ChromaEditPanel) TextLayerPanelsTest.openFunc(a.sbtEditMenu, SbtEditMenu.chromaItem);
        assertTrue(await(() -> layer.chromaParams.pickColor == Color.GREEN));
        assertEquals(View.GONE, a.saveLoadingView.getVisibility());
        assertTrue(keyed(a, 7_500_000L));
        dragCircleToYellow(a, layer.chromaParams);
        float intensity = layer.chromaParams.intensity;
        AudioEditTest.slide(panel.seekBarIntensity, 0.9f);
        assertNotEquals(intensity, layer.chromaParams.intensity, 0.01f);
        assertEquals(Color.YELLOW, keyColour(a, layer.id, 8_000_000L));

        click(a.btnUndoRedo.ivBtnUndo); // the slider
        assertEquals(intensity, layer.chromaParams.intensity, 0.001f);
        click(a.btnUndoRedo.ivBtnUndo); // the drag
        assertEquals(Color.GREEN, layer.chromaParams.pickColor);
        // Back from the menu closes the panel and leaves chroma mode: the circle goes.
        click(a.sbtEditMenu.btnNavBack);
        assertNull(a.compositionView.chromaPickView.getParent());
        a.playbackController.pause();
    }
}
