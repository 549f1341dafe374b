package com.prinevio.videoeditor.qvs.audio;

import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.LocalMusic;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import app.media2.MediaType;

import app.preview.AudioPlanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The mix the export and the preview read: volume, fades, mute, speed and overlapping tracks. */
@RunWith(RobolectricTestRunner.class)
public class AudioMixRulesTest {
    static final short A = 8000;

    /** 2 s of a constant mono 8 kHz PCM level, as the extractor and retriever shadows report it. */
    static LocalMusic music(int id, String name, long glbBegin) throws Exception {
        File f = AddMusicTest.file(name, true);
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ByteBuffer pcm = ByteBuffer.allocate(2 * 16000).order(ByteOrder.LITTLE_ENDIAN);
        while (pcm.hasRemaining()) pcm.putShort(A);
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 8000, 1);
        format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(f.getPath()), format, pcm.array());
        return new LocalMusic(id, glbBegin, new MediaMetadata(MediaType.AUDIO, f.getPath(), f.getPath()), id);
    }

    /** Left-channel sample of the mix at timeUs. */
    static int at(AudioMixer mixer, long timeUs) {
        byte[] b = mixer.readFrame(timeUs);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    @Test
    public void volumeFadesMuteSpeedAndOverlap() throws Exception {
        Project project = new Project();
        LocalMusic a = music(1, "a.raw", 0);
        a.volumeParams.volume = 0.5f;
        a.volumeParams.fadeInDuration = 1_000_000L;
        a.volumeParams.fadeOutDuration = 500_000L;
        project.attachments.add(a);
        AudioPlanner planner = new AudioPlanner(project);
        planner.mixAll();
        AudioMixer mixer = planner.mixer;
        assertEquals(1, mixer.getTrackCount());
        assertEquals(0, at(mixer, 0), 40);                   // fade-in starts silent
        assertEquals(A / 4, at(mixer, 500_000), 80);         // half way up to volume 0.5
        assertEquals(A / 2, at(mixer, 1_200_000), 40);       // full (0.5) volume
        assertEquals(A / 4, at(mixer, 1_750_000), 80);       // half way down the fade-out
        assertEquals(0, at(mixer, 2_100_000));               // after the track

        // A second track, twice as fast and at double volume, overlapping: summed and clipped.
        LocalMusic b = music(2, "b.raw", 1_200_000);
        b.volumeParams.volume = 4f;
        b.speed = 2;
        b.speedParam.stdSpeed = 2;
        project.attachments.add(b);
        planner.mixAll();
        assertEquals(Short.MAX_VALUE, at(planner.mixer, 1_300_000));
        assertEquals(0, at(planner.mixer, 2_300_000));        // b lasts 1 s on the timeline
        b.volumeParams.mute = true;
        planner.mixAll();
        assertEquals(A / 2, at(planner.mixer, 1_300_000), 40);
    }

    @Test
    public void projectMuteLeavesKeyframedMusicAtItsVolume() throws Exception {
        // The project's mute silences the clips' own sound, not the music: a music track with a
        // volume keyframe and no fades keeps its volume from start to end.
        Project project = new Project();
        project.mute = true;
        LocalMusic a = music(1, "k.raw", 0);
        a.volumeParams.volume = 0.5f;
        a.keyFrameInfo.put(1_000_000L, a.clone());
        project.attachments.add(a);
        AudioPlanner planner = new AudioPlanner(project);
        planner.mixAll();
        assertEquals(A / 2, at(planner.mixer, 100_000), 80);      // start: not ramped up from 0
        assertEquals(A / 2, at(planner.mixer, 1_000_000), 80);
        assertEquals(A / 2, at(planner.mixer, 1_900_000), 80);    // end: not ramped down to 0
    }
}
