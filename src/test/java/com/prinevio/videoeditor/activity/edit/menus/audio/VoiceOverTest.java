package com.prinevio.videoeditor.activity.edit.menus.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.StartApp;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.VoiceRecording;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The editor's record button, a take recorded (MediaRecorder's shadow) and added. */
@RunWith(RobolectricTestRunner.class)
public class VoiceOverTest {

    @Test
    public void recordedTakeBecomesAVoiceRecordingAttachment() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        AddMusicTest.click(a.findViewById(R.id.btn_bottom_menu_recording));
        // The click has to ask for RECORD_AUDIO first, because answerPermissions below answers
        // that pending request; swapping the two steps would leave nothing to grant.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        StartApp.answerPermissions(a, true);
        VoiceRecordMenu menu = a.voiceRecordMenu;
        assertNotNull("the record button opens no voice-over menu", menu);
        // MediaRecorder's shadow writes no audio: the retriever is told what the take holds.
        ShadowMediaMetadataRetriever.addMetadata(menu.outputPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The menu's outputPath is known as soon as the menu exists, so the duration and audio
        // flag are registered before recording starts and are ready when the take is read back.
        ShadowMediaMetadataRetriever.addMetadata(menu.outputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");

        AddMusicTest.click(menu.recordPanel.tvBtnPlayPause);        // start: 3 s count-down, then recording
        // Four seconds of looper time covers the 3 s count-down plus about one second of recording
        // before the stop tap.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        AddMusicTest.click(menu.recordPanel.tvBtnPlayPause);        // stop
        AddMusicTest.idle();
        AddMusicTest.click(menu.recordPanel.btnDone);
        AddMusicTest.idle();

        // The loop keeps the last VoiceRecording among the attachments; take stays null if none
        // was added.
        VoiceRecording take = null;
        for (AttachmentBase att : a.projectSession.project.attachments) {
            if (att instanceof VoiceRecording) take = (VoiceRecording) att;
        }
        assertNotNull("no voice recording added", take);
        assertEquals(menu.outputPath, take.getMediaMetadata().filePath);
        assertTrue(new File(menu.outputPath).exists());
        // A count of 1 shows the take is the only attachment, so the photo openEditor picked is
        // not counted among attachments.
        assertEquals(1, a.projectSession.project.attachments.size());
    }

    @Test
    public void refusedMicrophoneOpensNoRecorderAndSaysWhy() throws Exception {
        CompositionActivity a = AddMusicTest.openEditor();
        AddMusicTest.click(a.findViewById(R.id.btn_bottom_menu_recording));
        // With the microphone refused, the voice-over menu field stays null and only the
        // explanation dialog appears.
        StartApp.answerPermissions(a, false);
        assertNull(a.voiceRecordMenu);
        // The refusal's message is read from the most recent dialog and compared with the app's
        // string vs.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_permission_message);
        assertEquals(a.getString(R.string.vs), message.getText().toString());
    }
}
