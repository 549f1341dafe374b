package com.prinevio.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;

/** The result screen opened as the export opens it, playing and sharing the file. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /** A 3 s 640x360 video file as the retriever and extractor shadows report it. */
    public static File video(String name) throws Exception {
        File f = AddMusicTest.file(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name, true); // the app's export folder from Android 11
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360);
        format.setLong(MediaFormat.KEY_DURATION, 3_000_000L);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(f.getPath()), format, new byte[1024]);
        return f;
    }

    @Test
    public void playsTheExportAndSharesItToTheChosenApp() throws Exception {
        File f = video("VID_result.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("INPUT_VIDEO_PATH", f.getPath())
                .putExtra("INPUT_KEY_DISPLAY_VIDEO_REL_PATh", "Movies/VID_result.mp4")
                .putExtra("INPUT_KEY_EXPORT_DU", 3_000_000L);
        ResultActivity a = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // Not in the media store: the app's file provider serves it to the target app.
        Uri stream = Uri.parse("content://com.prinevio.videoeditor.fileprovider/external_files/VID_result.mp4");
        playsAndShares(a, stream);
        try (InputStream in = a.getContentResolver().openInputStream(stream)) {
            assertEquals(64, in.readAllBytes().length);
        }
    }

    /** The result screen stays, plays its video once the surface appears, and shares it (stream) to the chosen app. */
    public static void playsAndShares(ResultActivity a, Uri stream) {
        AddMusicTest.idle();
        assertFalse("the result screen closed", a.isFinishing());

        // The surface appears: a player is made for the file; play starts it.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(a.sv).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        assertNotNull(a.player);
        a.findViewById(R.id.iv_btn_play_pause).performClick();
        assertTrue("play did not start the player", a.player.isPlaying());
        AddMusicTest.idle();

        View whatsapp = a.findViewById(R.id.ll_share_whatsapp);
        ((View) whatsapp.getParent().getParent()).scrollTo(whatsapp.getLeft(), 0); // the user swipes the row of share targets to it
        AddMusicTest.click(whatsapp);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(ShareView.PKG_WHATSAPP, share.getPackage());
        assertEquals(stream, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
