package com.prinevio.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.clip.VideoClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.function.Supplier;

/** The clip menu's reverse exports the video reversed and the clip then uses that copy. */
@RunWith(RobolectricTestRunner.class)
public class ReverseTest {

    @Test
    public void reverseExportsAReversedCopyAndTheClipUsesIt() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        int id = ClipToolsTest.addVideo(a);
        Supplier<VideoClip> clip = () -> (VideoClip) a.projectSession.overlayEditor.getClipById(id);
        String source = clip.get().getMediaMetadata().filePath;
        // the video's sound (the retriever says it has audio): a 4 s AAC track beside its picture
        MediaFormat sound = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        sound.setLong(MediaFormat.KEY_DURATION, 4_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source), sound, new byte[4096]);

        a.selectItemAndOpenMenu(clip.get());
        ClipToolsTest.clickFunc(a.clipEditMenu, ClipEditMenu.REVERSE_ITEM);
        assertEquals(View.VISIBLE, a.reverseExportProgressView.getVisibility());
        for (int i = 0; i < 600 && a.reverseExportProgressView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            AddMusicTest.idle();
        }
        assertEquals(View.GONE, a.reverseExportProgressView.getVisibility());
        String reversed = clip.get().getMediaMetadata().filePath;
        assertNotEquals(source, reversed);
        assertTrue(new File(reversed).length() > 0);
        assertEquals(4_000_000L, clip.get().getGlbDuration());
        // the copy as the app reads it back: the whole 4 s, with the sound
        assertEquals(4_000_000L, clip.get().getMediaMetadata().durationUs, 50_000L);
        assertTrue(clip.get().getMediaMetadata().hasAudio);
        // Undo brings the original clip back, redo the reversed one.
        a.undo();
        assertEquals(source, clip.get().getMediaMetadata().filePath);
        a.redo();
        assertEquals(reversed, clip.get().getMediaMetadata().filePath);

        // The pair is kept both ways: reversing the reversed clip gives the original back at once.
        a.selectItemAndOpenMenu(clip.get());
        ClipToolsTest.clickFunc(a.clipEditMenu, ClipEditMenu.REVERSE_ITEM);
        assertEquals(View.GONE, a.reverseExportProgressView.getVisibility());
        assertEquals(source, clip.get().getMediaMetadata().filePath);
    }

    /** A video layer's reverse likewise puts the reversed copy in, and undo brings the layer's own video back. */
    @Test
    public void layersReverseIsUndone() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        AddMusicTest.click(a.findViewById(R.id.btn_bottom_menu_mixer));
        AddMusicTest.pick(a, ClipToolsTest.video());
        String source = ((Mixer) BottomMenuLayersTest.layer(a)).getMediaMetadata().filePath;
        MediaFormat sound = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2); // its sound, as above
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source), sound, new byte[4096]);
        AddMusicTest.click(TextLayerPanelsTest.itemAt(a.sbtEditMenu.rvFuncList, a.sbtEditMenu.funcList.indexOf(SbtEditMenu.reverseItem)));
        for (int i = 0; i < 600 && a.reverseExportProgressView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            AddMusicTest.idle();
        }
        Supplier<String> path = () -> ((Mixer) a.projectSession.project.attachments.get(0)).getMediaMetadata().filePath;
        assertNotEquals(source, path.get());
        a.undo();
        assertEquals(source, path.get());
    }
}
