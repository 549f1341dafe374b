package com.prinevio.videoeditor.activity.edit.menus.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.model.project.attachment.Audio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A sound added with the audio button, edited through AudioEditMenu's own buttons and sliders. */
@RunWith(RobolectricTestRunner.class)
public class AudioEditTest {

    /** A finger put down and lifted at fraction of a slider's track, where its panel shows it (the slider then laid out 1000 px wide). */
    public static void slide(View bar, float fraction) {
        AddMusicTest.assertOnScreen(bar);
        bar.layout(0, 0, 1000, 40);
        float x = 10 + fraction * 980;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 20, 0));
        AddMusicTest.idle();
    }

    /** The editor with an 8 s sound at 0, its menu open. */
    static AudioEditMenu openOnMusic(CompositionActivity a) throws Exception {
        File f = AddMusicTest.file("beat.mp3", true);
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        // The audio button's screen hands back the sound; it is placed and its menu opens.
        AddMusicTest.click(a.findViewById(R.id.btn_bottom_menu_audio));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("local_path", f.getPath()));
        AddMusicTest.idle();
        assertTrue(a.getAudioEditMenu().showing);
        assertEquals(f.getPath(), a.getAudioEditMenu().audio.getMediaMetadata().filePath);
        return a.getAudioEditMenu();
    }

    @Test
    public void volumeFadesSpeedPitchMuteLockCopyDeleteAndKeyframes() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        AudioEditMenu menu = openOnMusic(a);
        Audio audio = menu.audio;

        slide(menu.seekBarVolume, 0.25f);
        assertEquals(0.5f, audio.volumeParams.volume, 0.05f);
        slide(menu.seekBarVolume, 0.74f);                       // near 150 of the bar's 0..200: snaps to volume 1.5
        assertEquals(1.5f, audio.volumeParams.volume, 0.001f);
        AddMusicTest.click(menu.btnFadeIn);
        slide(menu.seekBarFadeIn, 0.5f);
        assertTrue(audio.volumeParams.fadeInDuration > 0);
        AddMusicTest.click(menu.btnFadeOut);
        slide(menu.seekBarFadeOut, 1f);
        assertEquals(menu.getMaxFadeDuration(), audio.volumeParams.fadeOutDuration, 50_000);
        AddMusicTest.click(menu.btnSpeed);
        slide(menu.seekBarSpeed, 1f);
        assertTrue(audio.getSpeedParam().stdSpeed > 1.5);
        boolean pitch = audio.volumeParams.changePitchWhenAudioSpeedChanged;
        AddMusicTest.click(menu.btnChangePitch);
        assertEquals(!pitch, audio.volumeParams.changePitchWhenAudioSpeedChanged);
        AddMusicTest.click(menu.tvBtnMute);
        assertTrue(audio.volumeParams.mute);
        menu.hsv.scrollTo(menu.tvBtnLock.getLeft(), 0); // the row scrolls to its last buttons
        AddMusicTest.click(menu.tvBtnLock);
        assertTrue(audio.lockEnabled);

        // keyframes: back in volume mode, the keyframe button adds one at the playhead
        menu.hsv.scrollTo(0, 0);
        AddMusicTest.click(menu.rootView.findViewById(R.id.btn_volume));
        int before = audio.keyFrameInfo == null ? 0 : audio.keyFrameInfo.size();
        AddMusicTest.click(menu.keyFrameView);
        assertEquals(before + 1, audio.keyFrameInfo.size());

        int count = a.projectSession.project.attachments.size();
        menu.hsv.scrollTo(menu.tvBtnLock.getLeft(), 0);
        AddMusicTest.click(menu.rootView.findViewById(R.id.btn_copy));
        assertEquals(count + 1, a.projectSession.project.attachments.size());
        assertNotSame(audio, menu.audio);
        assertTrue(a.timeLineView.attachmentViews.stream().anyMatch(v -> v.attachment.id == menu.audio.id));
        AddMusicTest.click(menu.undoRedoView.ivBtnUndo); // the menu's own undo/redo: the copy's bar goes and comes back
        assertFalse(a.timeLineView.attachmentViews.stream().anyMatch(v -> v.attachment.id == menu.audio.id));
        AddMusicTest.click(menu.undoRedoView.ivBtnRedo);
        assertTrue(a.timeLineView.attachmentViews.stream().anyMatch(v -> v.attachment.id == menu.audio.id));
        AddMusicTest.click(menu.rootView.findViewById(R.id.btn_delete));
        assertEquals(count, a.projectSession.project.attachments.size());
        assertFalse(a.projectSession.project.attachments.contains(menu.audio));
        assertFalse(a.timeLineView.attachmentViews.stream().anyMatch(v -> v.attachment.id == menu.audio.id));
        a.undo();
        assertTrue(a.timeLineView.attachmentViews.stream().anyMatch(v -> v.attachment.id == menu.audio.id));
    }

    /** The playhead moved off a keyframe: the keyframe button adds another there instead of deleting the first. */
    @Test
    public void keyframeButtonAddsASecondKeyframeAfterThePlayheadMoves() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        AudioEditMenu menu = openOnMusic(a);
        for (long t : new long[]{2_000_000L, 3_000_000L}) {
            a.timeLineView.seekTo(t, true);                   // the playhead moved as a scroll moves it
            AddMusicTest.idle();
            AddMusicTest.click(menu.keyFrameView);
        }
        assertEquals(List.of(2_000_000L, 3_000_000L), new ArrayList<>(menu.audio.keyFrameInfo.keySet()));
    }

    /** A fade just over a second reads as such on its slider: 1.05 s shows "1.050s", not "1.50s". */
    @Test
    public void fadeLabelShowsMillisecondsWithThreeDigits() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        AudioEditMenu menu = openOnMusic(a);
        AddMusicTest.click(menu.btnFadeIn);
        slide(menu.seekBarFadeIn, 0.2135f);                     // progress 21 of 100 on the 5 s cap
        assertEquals(1_050_000L, menu.audio.volumeParams.fadeInDuration);
        assertEquals("1.050s", menu.seekBarFadeIn.formatter.format(menu.seekBarFadeIn.getProgress()));
    }
}
