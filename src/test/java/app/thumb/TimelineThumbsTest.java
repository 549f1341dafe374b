/*
 * Builds a picked 30 s video entirely inside Robolectric's media shadows, opens the editor on a
 * red image followed by that video, and polls until each clip's timeline tiles show its pictures.
 * The check runs twice, one second apart, so tiles that later thumbnail batches clear or repaint
 * also fail the test.
 */
package app.thumb;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.preview.PreviewPlaybackTest;
import app.timeline.ThumbnailView;

/** The editor's timeline shows thumbnails of the picked video and image clips. */
@RunWith(RobolectricTestRunner.class)
public class TimelineThumbsTest {

    /** A picked 30 s 64x36 video with a key frame every second: green before 20 s, blue after. */
    static LocalMedia video() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v.mp4");
        f.createNewFile();
        String path = f.getPath();
        // One data source registers both the extractor track and the retriever metadata and
        // frames, so both shadows answer for this path.
        DataSource ds = DataSource.toDataSource(path);
        MediaFormat fmt = MediaFormat.createVideoFormat("video/avc", 64, 36);
        fmt.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        fmt.setLong(MediaFormat.KEY_DURATION, 30_000_000L);
        // The sample bytes are placeholders; the track format carries the 30 fps rate and the
        // 30_000_000 µs duration.
        ShadowMediaExtractor.addTrack(ds, fmt, new byte[16]);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "36");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // The retriever reports duration in milliseconds, so "30000" matches the track's
        // 30_000_000 µs.
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        // The bound is inclusive, giving 31 frames: 0 to 19 s are green (20 frames) and 20 to 30 s
        // are blue (11 frames).
        for (long t = 0; t <= 30_000_000L; t += 1_000_000L) {
            Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            frame.eraseColor(t < 20_000_000L ? Color.GREEN : Color.BLUE);
            ShadowMediaMetadataRetriever.addFrame(ds, t, frame);
        }
        return new LocalMedia(path, path, 30_000, 1, "video/mp4", 64, 36);
    }

    /** The colours the clip's tiles show (0: a tile without a picture). */
    static Set<Integer> tileColors(TimelineClipView v) {
        Set<Integer> colors = new HashSet<>();
        // Each tile reports its centre pixel. The set collapses duplicates, so one empty tile
        // among many shows up as a single 0.
        for (int i = 0; i < v.thumbContainer.getChildCount(); i++) {
            Bitmap b = ((ThumbnailView) v.thumbContainer.getChildAt(i)).bitmap;
            colors.add(b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        }
        return colors;
    }

    static boolean shown(CompositionActivity a) {
        // The image must show only red, which also rules out an empty tile. The video must show
        // both colours and no 0.
        return tileColors(a.timeLineView.clipViews.get(0)).equals(Set.of(Color.RED))
                && tileColors(a.timeLineView.clipViews.get(1)).containsAll(Set.of(Color.GREEN, Color.BLUE))
                && !tileColors(a.timeLineView.clipViews.get(1)).contains(0);
    }

    @Test
    public void pickedVideoAndImageClipsShowTheirFramesOnTheirTiles() throws Exception {
        // Clips are passed image first, then video, matching indexes 0 and 1 of clipViews.
        CompositionActivity a = AddMusicTest.openEditor(AddMusicTest.png("red.png", Color.RED), video());
        assertTrue(PreviewPlaybackTest.await(() -> shown(a)));
        // The wait lets later thumbnail batches run before the second check.
        Thread.sleep(1000); // the later batches keep them
        assertTrue(PreviewPlaybackTest.await(() -> shown(a)));
    }
}
