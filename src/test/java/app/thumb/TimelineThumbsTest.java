package app.thumb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.widget.FrameLayout;

import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.clip.ImageClip;
import com.prinevio.videoeditor.model.project.clip.VideoClip;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.media2.MediaType;
import app.preview.PreviewPlaybackTest;

/** The editor's timeline (TimeLineView.init as CompositionActivity calls it) shows thumbnails of its video and image clips. */
@RunWith(RobolectricTestRunner.class)
public class TimelineThumbsTest {

    /** A 4 s 64x36 video whose key frames (every second) are green. */
    static MediaMetadata greenVideo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v.mp4");
        f.createNewFile();
        String path = f.getPath();
        DataSource ds = DataSource.toDataSource(path);
        MediaFormat fmt = MediaFormat.createVideoFormat("video/avc", 64, 36);
        fmt.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        fmt.setLong(MediaFormat.KEY_DURATION, 4_000_000L);
        ShadowMediaExtractor.addTrack(ds, fmt, new byte[16]);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "36");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Bitmap green = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        for (long t = 0; t <= 4_000_000L; t += 1_000_000L) {
            ShadowMediaMetadataRetriever.addFrame(ds, t, green);
        }
        return new MediaMetadata(MediaType.VIDEO, path, path);
    }

    static int thumbColor(TimelineClipView v) {
        Bitmap b = v.staticThumbnail == null ? null : v.staticThumbnail.getBitmap();
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void videoAndImageClipsGetThumbnailsOfTheirMedia() throws Exception {
        Project p = new Project();
        p.prw = 64; p.prh = 36;
        p.clips.add(new ImageClip(1, 0, 0, null, PreviewPlaybackTest.png("red.png", Color.RED), 3_000_000L));
        MediaMetadata video = greenVideo();
        p.clips.add(new VideoClip(2, 3_000_000L, 0, null, 0, null, video));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TimeLineView tl = new TimeLineView(a, null);
        a.setContentView(tl, new FrameLayout.LayoutParams(1080, 400));
        tl.init(1080, 400, p);
        tl.refreshViews();
        assertEquals(2, tl.clipViews.size());
        assertTrue(PreviewPlaybackTest.await(() -> thumbColor(tl.clipViews.get(0)) == Color.RED && thumbColor(tl.clipViews.get(1)) == Color.GREEN));
    }
}
