/*
 * Checks that a GIF picked in the editor becomes a GifClip and that its frames reach the preview
 * surface at their times. The bytes are written to the app's files dir and opened through
 * AddMusicTest.openEditor, with withSurface attaching the preview surface. The CanvasSurface
 * shadow replaces the real surface with a 64x64 bitmap canvas and logs pixel (0,0) of each posted
 * frame into a shared list. The GL shadows from PreviewPlaybackTest are reset first, so Gl.drew
 * can report the external-texture sampler. Moving the time to 150 ms must then post a blue frame
 * after the red first frame.
 */
package render;

import static app.preview.PreviewPlaybackTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.*;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.model.project.clip.GifClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import app.preview.PreviewPlaybackTest;

/** A GIF picked in the editor becomes a clip whose frames the preview draws at their times. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PreviewPlaybackTest.Gl.class, PreviewPlaybackTest.GlUpload.class, GifImageSourcesTest.CanvasSurface.class})
public class GifImageSourcesTest {

    /** A 1x1 GIF89a of two 100 ms frames, red then blue. */
    static final int[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, 0x80, 0, 0, 0xFF, 0, 0, 0, 0, 0xFF,
            0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
            0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 1, 0, 0x3B};

    /** A Surface whose canvas is a plain bitmap (the host has no buffer queue behind a SurfaceTexture); records each posted frame's corner. */
    @Implements(Surface.class)
    public static class CanvasSurface {
        /**
         * The list is static and never cleared here, and it is synchronized so posts can be
         * recorded while the test polls it.
         */
        static final List<Integer> posted = Collections.synchronizedList(new ArrayList<>());
        Bitmap bitmap;
        /**
         * Each lock creates a new bitmap, so unlockCanvasAndPost reads the frame that was just
         * drawn.
         */
        @Implementation protected Canvas lockCanvas(Rect dirty) { return new Canvas(bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)); }
        @Implementation protected void unlockCanvasAndPost(Canvas c) { posted.add(bitmap.getPixel(0, 0)); }
        /**
         * Reporting the surface as valid lets the renderer draw to it.
         */
        @Implementation protected boolean isValid() { return true; }
    }

    @Test
    public void gifPickedInTheEditorBecomesAClipAndItsFramesRender() throws Exception {
        Gl.reset();
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.gif");
        byte[] b = new byte[GIF.length];
        // The int table is narrowed to bytes; values above 0x7F keep their bit pattern as negative
        // bytes.
        for (int i = 0; i < b.length; i++) b[i] = (byte) GIF[i];
        Files.write(f.toPath(), b);
        CompositionActivity a = withSurface(AddMusicTest.openEditor(new LocalMedia(f.getPath(), f.getPath(), 0, 1, "image/gif", 1, 1)));
        GifClip clip = (GifClip) a.projectSession.project.clips.get(0);
        // 200_000 µs is the two 100 ms frame delays from the class comment added together.
        assertEquals(200_000L, clip.mediaMetadata.durationUs);

        assertTrue(await(() -> CanvasSurface.posted.contains(Color.RED)));
        assertTrue(await(() -> Gl.drew("samplerExternalOES")));
        // 150 ms lies after the first frame's 100 ms, so the second frame must be shown.
        a.timelineCallback.onTimeChanged(150_000L, false);
        assertTrue(await(() -> CanvasSurface.posted.contains(Color.BLUE)));
    }
}
