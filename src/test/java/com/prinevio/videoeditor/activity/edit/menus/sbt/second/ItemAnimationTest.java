package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import static app.preview.EffectsReachRenderTest.frameAt;
import static app.preview.PreviewPlaybackTest.await;
import static com.prinevio.videoeditor.activity.edit.TextLayerPanelsTest.itemAt;
import static com.prinevio.videoeditor.activity.edit.TextLayerPanelsTest.openFunc;
import static com.prinevio.videoeditor.activity.edit.TextLayerPanelsTest.shownList;
import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.EditorOpenTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimEditView;
import com.prinevio.videoeditor.config.animation.AnimationConfig;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.CanAnim;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.preview.PreviewPlaybackTest;
import app.preview.TimelineRenderer;

/** An in or loop animation picked in the animation panel of a clip or a layer moves the item in the preview; a layer's tabs keep each other's picks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PreviewPlaybackTest.Gl.class, PreviewPlaybackTest.GlUpload.class})
public class ItemAnimationTest {

    /** The editor on two photos (5 s each), its preview given a surface. */
    static CompositionActivity open() throws Exception {
        PreviewPlaybackTest.Gl.reset();
        return PreviewPlaybackTest.withSurface(EditorOpenTest.openWithTwoClips());
    }

    /** Where and how the preview drew the item at glb time t: position, size, turn, tilt, opacity. */
    static String drawn(CompositionActivity a, int id, long t) throws Exception {
        frameAt(a, t);
        TimelineRenderer.ItemRender ir = a.playbackController.timelinePlayer.itemRenders.get(id);
        return ir.media.getX() + "," + ir.media.getY() + " " + ir.media.getWidth() + "x" + ir.media.getHeight()
                + " r" + ir.media.getAnchorX() + "," + ir.media.getAlpha() + "," + ir.media.getDepth() + " o" + ir.opacity.opacity;
    }

    @Test
    public void clipsInAndLoopAnimationsMoveItInThePreview() throws Exception {
        CompositionActivity a = open();
        ClipBase clip = a.projectSession.project.clips.get(0);
        click(a.timeLineView.clipViews.get(0).thumbContainer);
        click(itemAt(a.clipEditMenu.rvFuncList, a.clipEditMenu.funcList.indexOf(ClipEditMenu.ANIMATION_ITEM)));
        AnimEditPanel2 panel = (AnimEditPanel2) a.clipEditMenu.panelMap.get(ClipEditMenu.ANIMATION_ITEM);
        click(itemAt(shownList(panel.animInView), 2));
        a.playbackController.pause(); // the panel previews the animation over and over
        String middle = drawn(a, clip.id, 2_500_000L);
        assertNotEquals(middle, drawn(a, clip.id, 100_000L));

        panel.vp.setCurrentItem(panel.tabIndexOf("Anim Loop")); // a swipe to the loop tab
        AnimEditView loops = panel.animLoopView;
        click(itemAt(shownList(loops), loops.predefinedAdapter.indexOf(AnimationConfig.getConfig("anim1004"))));
        a.playbackController.pause();
        assertNotEquals(middle, drawn(a, clip.id, 2_500_000L));
        a.undo();
        a.undo();
        assertEquals(drawn(a, clip.id, 100_000L), drawn(a, clip.id, 2_500_000L));
    }

    /** Each pick rebinds the panel's rows; every row's preview keeps one frame loop, not one more per pick. */
    @Test
    public void rowPreviewsKeepOneFrameLoopEach() throws Exception {
        CompositionActivity a = open();
        click(a.timeLineView.clipViews.get(0).thumbContainer);
        click(itemAt(a.clipEditMenu.rvFuncList, a.clipEditMenu.funcList.indexOf(ClipEditMenu.ANIMATION_ITEM)));
        AnimEditPanel2 panel = (AnimEditPanel2) a.clipEditMenu.panelMap.get(ClipEditMenu.ANIMATION_ITEM);
        int loops = previewFramesPosted();
        for (int i = 0; i < 3; i++) click(itemAt(shownList(panel.animInView), 2 + i % 2));
        assertEquals(loops, previewFramesPosted());
    }

    /** The animation previews' next frames waiting on the main looper. */
    static int previewFramesPosted() {
        int n = 0;
        for (Object m = org.robolectric.util.ReflectionHelpers.getField(android.os.Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = org.robolectric.util.ReflectionHelpers.getField(m, "next")) {
            Object callback = ((android.os.Message) m).getCallback();
            if (callback != null && callback.getClass().getName().startsWith("com.prinevio.videoeditor.config.ui.AnimTextView")) n++;
        }
        return n;
    }

    @Test
    public void layersInAnimationIsPreviewedAndMovesIt() throws Exception {
        CompositionActivity a = open();
        a.timeLineView.seekTo(7_500_000L, true); // the user swipes the timeline to the second clip
        com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle();
        click(a.timeLineView.clipViews.get(1).thumbContainer);
        click(itemAt(a.clipEditMenu.rvFuncList, a.clipEditMenu.funcList.indexOf(ClipEditMenu.MOVE_TO_ANO_TRACK_ITEM)));
        AttachmentBase layer = a.projectSession.project.attachments.get(0);
        click(a.timeLineView.attachmentViews.get(0).bubbleImage);
        AnimEditPanel2 panel = (AnimEditPanel2) openFunc(a.sbtEditMenu, SbtEditMenu.animationItem);
        click(itemAt(shownList(panel.animInView), 2));
        // The preview plays the layer's in animation (the playhead sits at the layer's start).
        long in = ((CanAnim) layer).getAnimParams().animInDurationUs;
        TimelineRenderer scene = a.playbackController.timelinePlayer;
        // Until the preview's first frame is drawn the scene still holds the playhead's frame (7.5 s).
        assertTrue(await(() -> scene.currentTime > layer.glbBeginTime + 100_000L && scene.currentTime < 7_500_000L));
        assertTrue(scene.currentTime <= layer.glbBeginTime + in);
        a.playbackController.pause();

        assertNotEquals(drawn(a, layer.id, layer.glbBeginTime + 100_000L), drawn(a, layer.id, layer.glbBeginTime + 2_500_000L));

        // A loop picked on the next tab keeps the in animation.
        String inId = ((CanAnim) layer).getAnimParams().animInId;
        panel.vp.setCurrentItem(panel.tabIndexOf("Anim Loop"));
        click(itemAt(shownList(panel.animLoopView), panel.animLoopView.predefinedAdapter.indexOf(AnimationConfig.getConfig("anim1004"))));
        a.playbackController.pause();
        assertEquals(inId, ((CanAnim) layer).getAnimParams().animInId);
        assertEquals("anim1004", ((CanAnim) layer).getAnimParams().animLoopId);

        // The picture-in-picture layer's blend is picked in its menu, back from the animation panel.
        click(panel.backBtn);
        BlendEditPanel blends = (BlendEditPanel) openFunc(a.sbtEditMenu, SbtEditMenu.blendItem);
        click(itemAt(blends.rv, 2));
        assertNotEquals("", ((Mixer) layer).blendParams.blendId);
    }
}
