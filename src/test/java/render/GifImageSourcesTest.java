package render;

import static app.preview.PreviewPlaybackTest.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Rect;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.ImageMixer;
import com.prinevio.videoeditor.model.project.clip.GifClip;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import app.media2.MediaType;
import app.preview.PreviewPlaybackTest;

/** In the editor's preview, a GIF clip and an image overlay both reach the frame. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PreviewPlaybackTest.Gl.class, PreviewPlaybackTest.GlUpload.class, GifImageSourcesTest.FakeMovie.class, GifImageSourcesTest.CanvasSurface.class})
public class GifImageSourcesTest {

    /** The host has no Movie decoder (Movie.decodeFile gives null): this one decodes the GIF's first frame with BitmapFactory and records its draws. */
    @Implements(Movie.class)
    public static class FakeMovie {
        static final Map<Movie, Bitmap> frames = new ConcurrentHashMap<>();
        static final List<Integer> drawn = Collections.synchronizedList(new ArrayList<>());
        @Implementation protected static Movie decodeFile(String path) throws Exception {
            byte[] data = Files.readAllBytes(new File(path).toPath());
            Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (b == null) return null;
            Movie m = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
            frames.put(m, b);
            return m;
        }
        @RealObject Movie self;
        @Implementation protected int width() { return frames.get(self).getWidth(); }
        @Implementation protected int height() { return frames.get(self).getHeight(); }
        @Implementation protected int duration() { return 1000; }
        @Implementation protected boolean setTime(int ms) { return true; }
        @Implementation protected void draw(Canvas c, float x, float y) { Bitmap b = frames.get(self); c.drawBitmap(b, x, y, null); drawn.add(b.getPixel(0, 0)); }
    }

    /** A 1x1 red GIF89a. */
    static final int[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, 0x80, 0, 0, 0xFF, 0, 0, 0, 0, 0,
            0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};

    static MediaMetadata gif() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.gif");
        byte[] b = new byte[GIF.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) GIF[i];
        Files.write(f.toPath(), b);
        // android-gif-drawable (MediaMetadata's GIF probe, the timeline's GIF thumbs) can't load
        // on the JVM: its .so files are Android builds linked to Android's system libraries. So
        // the probe's results for this 1x1, 1 s GIF are set as MediaMetadata would read them.
        MediaMetadata m = new MediaMetadata();
        m.mediaType = MediaType.GIF;
        m.filePath = m.absPath = f.getPath();
        m.w = m.h = 1;
        m.aspect = 1f;
        m.durationUs = 1_000_000L;
        m.frameRate = 1;
        m.frameIntervalUs = 1_000_000L;
        return m;
    }

    /** A Surface whose canvas is a plain bitmap (the host has no buffer queue behind a SurfaceTexture). */
    @Implements(Surface.class)
    public static class CanvasSurface {
        @Implementation protected Canvas lockCanvas(Rect dirty) { return new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)); }
        @Implementation protected void unlockCanvasAndPost(Canvas c) { }
        @Implementation protected boolean isValid() { return true; }
    }

    @Test
    public void gifClipAndImageOverlayRender() throws Exception {
        Gl.reset();
        Project p = new Project();
        p.prw = 64; p.prh = 36;
        p.clips.add(placed(p, new GifClip(1, 0, 0, null, gif())));
        ImageMixer overlay = new ImageMixer(2, 0, 0, null, png("yellow.png", Color.YELLOW), 1_000_000L, 0);
        overlay.visibilityParams.area.fitCenter(p.prw, p.prh, overlay.mmd.fixedA());
        p.attachments.add(overlay);
        p.maxUsedItemId = 3;
        CompositionActivity a = openWithSurface(p);
        a.timelineCallback.onTimeChanged(500_000L, false);
        assertTrue(await(() -> Gl.uploads.contains(Color.YELLOW)));
        assertTrue(await(() -> FakeMovie.drawn.contains(Color.RED)));
        assertTrue(await(() -> Gl.draws.stream().anyMatch(s -> s.contains("samplerExternalOES"))));
    }
}
