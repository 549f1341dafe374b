package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.audio.AudioGroupActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MotionBlurEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.PosEditPanel;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.Audio;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.ImageClip;
import com.prinevio.videoeditor.utils.ResFileUtil;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;

import app.preview.EffectsReachRenderTest;
import app.preview.PreviewPlaybackTest;
import app.stock.UserStockManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The clip tools the other clip tests leave out: freeze, motion blur (and its picture); and the quick bar's replace. */
@RunWith(RobolectricTestRunner.class)
public class ClipTools2Test {

    /** Freeze at the playhead: the video is split there and a still of that frame goes between the halves. */
    @Test
    @Config(shadows = {ClipPanels2Test.GreenFrame.class, PreviewPlaybackTest.GlUpload.class})
    public void freezePutsAStillOfThePlayheadFrameIntoTheVideo() throws Exception {
        PreviewPlaybackTest.Gl.reset(); // GL calls reach this test's frame, not an earlier test's GL
        CompositionActivity a = PreviewPlaybackTest.openWithSurface(PreviewPlaybackTest.twoImages());
        int id = ClipToolsTest.addVideo(a);
        Project p = a.projectSession.project;
        ClipBase video = a.projectSession.overlayEditor.getClipById(id);
        a.selectItemAndOpenMenu(video);
        long begin = video.glbBeginTime;
        a.timeLineView.seekTo(begin, true); // too near the clip's start: refused
        idle();
        ClipToolsTest.clickFunc(a.clipEditMenu, ClipEditMenu.FREEZE_ITEM);
        assertEquals("Too close to the start or end: each part needs at least 0.1s", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.saveLoadingView.getVisibility());
        a.timeLineView.seekTo(begin + 2_000_000L, true);
        idle();
        ClipToolsTest.clickFunc(a.clipEditMenu, ClipEditMenu.FREEZE_ITEM);
        assertTrue(PreviewPlaybackTest.await(() -> p.clips.size() == 5));
        assertEquals(5, a.timeLineView.clipViews.size());
        int i = p.indexOfClip(id); // the part after the playhead keeps the id
        ClipBase still = p.clips.get(i - 1);
        assertTrue(still instanceof ImageClip);
        assertEquals(begin + 2_000_000L, still.glbBeginTime);
        assertEquals(2_000_000L, p.clips.get(i - 2).getGlbDuration());
        assertEquals(2_000_000L, p.clips.get(i).getGlbDuration());
        // The still shows the frame the preview drew there (green).
        Bitmap frame = BitmapFactory.decodeFile(((ImageClip) still).getMediaMetadata().filePath);
        assertEquals(Color.GREEN, frame.getPixel(0, 0));
        a.undo();
        assertEquals(3, p.clips.size());
    }

    /** Motion blur, a switch that needs keyframes: refused on a clip without any, then on; the saved project keeps it. */
    @Test
    public void motionBlurSwitchNeedsAKeyframe() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        ClipBase clip = a.projectSession.project.clips.get(0);
        ClipPanelsTest.open(a, ClipEditMenu.MOTION_BLUR_ITEM); // tapped in the clip menu's function list
        MotionBlurEditPanel panel = (MotionBlurEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.MOTION_BLUR_ITEM);
        click(panel.ivBtnMotionBlur);
        assertEquals(a.getString(R.string.o9), ShadowToast.getTextOfLatestToast());
        assertFalse(clip.visibilityParams.motionBlurEnabled);

        KeyframeTest.seek(a, 1_000_000L);
        a.keyFrameView.performClick(); // the keyframe button, shown with this panel
        idle();
        click(panel.ivBtnMotionBlur);
        assertTrue(clip.visibilityParams.motionBlurEnabled);
        assertEquals(a.getString(R.string.o8), panel.tvMotionBlurSwitchDesc.getText().toString());
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blur.json");
        UserStockManager.getInstance().saveJson(a.projectSession.project, saved.getPath());
        assertTrue(UserStockManager.getInstance().loadProject(saved.getPath()).clips.get(0).visibilityParams.motionBlurEnabled);

        a.undo();
        assertFalse(clip.visibilityParams.motionBlurEnabled);
        assertEquals(a.getString(R.string.o7), panel.tvMotionBlurSwitchDesc.getText().toString());
    }

    /** Motion blur on a clip keyframed to move (1 s to 3 s): the blur pass draws its frames while it moves, not once it stands still or the switch is off. */
    @Test
    @Config(shadows = {PreviewPlaybackTest.Gl.class, PreviewPlaybackTest.GlUpload.class})
    public void motionBlurDrawsWhileTheClipMoves() throws Exception {
        PreviewPlaybackTest.Gl.reset(); // GL calls reach this test's GL model, not an earlier test's
        CompositionActivity a = PreviewPlaybackTest.openWithSurface(PreviewPlaybackTest.twoImages());
        ClipBase clip = a.projectSession.project.clips.get(0);
        ClipPanelsTest.open(a, ClipEditMenu.BASIC_ITEM);
        KeyframeTest.seek(a, 1_000_000L);
        a.keyFrameView.performClick();
        KeyframeTest.seek(a, 3_000_000L);
        ClipPanels2Test.drag(((PosEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.BASIC_ITEM)).adjustViewX, 200); // a keyframe here, moved
        assertEquals(2, clip.keyFrameInfo.size());
        ClipPanelsTest.open(a, ClipEditMenu.MOTION_BLUR_ITEM);
        MotionBlurEditPanel panel = (MotionBlurEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.MOTION_BLUR_ITEM);
        String blur = ResFileUtil.INSTANCE.loadString("oe/bc.glsl");
        EffectsReachRenderTest.frameAt(a, 2_000_000L);
        assertFalse(PreviewPlaybackTest.Gl.draws.contains(blur));

        click(panel.ivBtnMotionBlur);
        assertTrue(clip.visibilityParams.motionBlurEnabled);
        EffectsReachRenderTest.frameAt(a, 2_000_000L);
        assertTrue(PreviewPlaybackTest.await(() -> PreviewPlaybackTest.Gl.draws.contains(blur)));
        EffectsReachRenderTest.frameAt(a, 4_000_000L); // past the last keyframe: still
        assertFalse(PreviewPlaybackTest.Gl.draws.contains(blur));
        click(panel.ivBtnMotionBlur);
        assertFalse(clip.visibilityParams.motionBlurEnabled);
        EffectsReachRenderTest.frameAt(a, 2_000_000L);
        assertFalse(PreviewPlaybackTest.Gl.draws.contains(blur));
        a.playbackController.pause();
    }

    /** Taps the layer's bar on the layered timeline, which brings up its quick bar. */
    public static void tapLayer(CompositionActivity a, int id) {
        for (AttachmentBubbleView v : a.timeLineView.attachmentViews) {
            if (v.attachment.id == id) {
                click(v.getAttachmentBar().getContentView());
                break;
            }
        }
        assertTrue(a.quickEditMenu.rootView.isShown());
    }

    /** Moves the first clip to a layer (clip menu), taps it on the layered timeline and its quick bar's replace, and allows media access if asked: the picker opens. */
    public static Mixer replaceOnALayer(CompositionActivity a) {
        a.timeLineView.clipViews.get(0).thumbContainer.performClick();
        idle();
        ClipToolsTest.clickFunc(a.clipEditMenu, ClipEditMenu.MOVE_TO_ANO_TRACK_ITEM);
        Mixer layer = null;
        for (Object att : a.projectSession.project.attachments) if (att instanceof Mixer) layer = (Mixer) att;
        a.timeLineView.enterLevelMode();
        idle();
        tapLayer(a, layer.id); // the moved clip shows as a layer at once
        click(a.quickEditMenu.btnReplace);
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        if (ask == null) return layer; // allowed before
        shadowOf(a.getApplication()).grantPermissions(ask.requestedPermissions);
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        return layer;
    }

    /** The quick bar's replace: a picture-in-picture layer gets the picked photo (once media access is allowed), a sound the picked sound; each keeps its place. */
    @Test
    public void quickBarReplacesALayersMedia() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        Project p = a.projectSession.project;
        click(a.findViewById(R.id.btn_bottom_menu_audio));
        File mp3 = AddMusicTest.file("a.mp3", true);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(mp3.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "3000"); // a 3 s sound: its bar has a length to tap
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("local_path", mp3.getPath()));
        idle();
        Audio sound = (Audio) p.attachments.get(0);
        Mixer layer = replaceOnALayer(a);
        String oldPath = layer.getMediaMetadata().filePath;
        AddMusicTest.pick(a, AddMusicTest.png("g.png", Color.GREEN));
        Mixer replaced = (Mixer) p.attachments.get(1);
        assertTrue(replaced.getMediaMetadata().filePath.endsWith("g.png"));
        assertEquals(layer.glbBeginTime, replaced.glbBeginTime);
        assertEquals(layer.getGlbDuration(), replaced.getGlbDuration());
        assertEquals(layer.visibilityParams.area.cx(), replaced.visibilityParams.area.cx(), 0.01f);

        tapLayer(a, sound.id);
        click(a.quickEditMenu.btnReplace);
        Intent toAudio = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AudioGroupActivity.class.getName(), toAudio.getComponent().getClassName());
        String song = AddMusicTest.file("b.mp3", true).getPath();
        shadowOf(a).receiveResult(toAudio, Activity.RESULT_OK, new Intent().putExtra("local_path", song));
        idle();
        assertEquals(song, ((Audio) p.attachments.get(0)).getMediaMetadata().filePath);
        assertEquals(sound.glbBeginTime, p.attachments.get(0).glbBeginTime);

        a.undo();
        assertEquals(sound.getMediaMetadata().filePath, ((Audio) p.attachments.get(0)).getMediaMetadata().filePath);
        a.undo();
        assertEquals(oldPath, ((Mixer) p.attachments.get(1)).getMediaMetadata().filePath);
    }
}
