package app.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.prinevio.videoeditor.StartApp;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.config.ConfigAsyncLoader;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.clip.ImageClip;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import app.media2.MediaType;
import app.stock.UserStockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.RobolectricInternals;
import org.robolectric.internal.bytecode.ShadowInvalidator;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.BooleanSupplier;

/** The editor's preview draws the frame at the playhead through its scene graph, playback advances it; the play bar's jumps and fullscreen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PreviewPlaybackTest.Gl.class, PreviewPlaybackTest.GlUpload.class})
public class PreviewPlaybackTest {

    /** Records the GL work: shader sources, the fragment shader of each draw, uploaded bitmaps' colours. */
    @Implements(GLES20.class)
    public static class Gl {
        static int ids = 100, current;
        public static final Map<Integer, String> src = Collections.synchronizedMap(new HashMap<>());
        public static final Map<Integer, Integer> frag = Collections.synchronizedMap(new HashMap<>());
        public static final List<String> draws = Collections.synchronizedList(new ArrayList<>());
        public static final List<Integer> uploads = Collections.synchronizedList(new ArrayList<>());
        public static final List<Integer> uploadWidths = Collections.synchronizedList(new ArrayList<>());
        /**
         * Clears the records and links GL calls to this test's shadows again: Robolectric puts a test's shadows in place before its class
         * handler, so a GL call made in between by a thread an earlier test left running (its preview's renderer or image loader)
         * would keep reaching the earlier test's GL (where glBindTexture does nothing, say) all through this test.
         */
        public static synchronized void reset() {
            src.clear(); frag.clear(); draws.clear(); uploads.clear(); uploadWidths.clear();
            ((ShadowInvalidator) ReflectionHelpers.getStaticField(RobolectricInternals.class, "shadowInvalidator"))
                    .invalidateClasses(Arrays.asList(GLES20.class.getName(), GLUtils.class.getName()));
        }
        /** Whether a recorded draw's shader holds the text (the list is filled on the GL thread; a stream over it must hold its lock). */
        public static boolean drew(String text) { synchronized (draws) { return draws.stream().anyMatch(s -> s.contains(text)); } }
        static synchronized void gen(int n, int[] a, int o) { for (int i = 0; i < n; i++) a[o + i] = ++ids; }
        @Implementation protected static void glGenFramebuffers(int n, int[] a, int o) { gen(n, a, o); }
        @Implementation protected static void glGenTextures(int n, int[] a, int o) { gen(n, a, o); }
        @Implementation protected static void glGenBuffers(int n, int[] a, int o) { gen(n, a, o); }
        @Implementation protected static synchronized int glCreateShader(int type) { src.put(++ids, type == GLES20.GL_FRAGMENT_SHADER ? "F" : "V"); return ids; }
        @Implementation protected static synchronized int glCreateProgram() { return ++ids; }
        @Implementation protected static void glShaderSource(int s, String text) { src.put(s, src.get(s) + text); }
        @Implementation protected static void glAttachShader(int p, int s) { if (String.valueOf(src.get(s)).startsWith("F")) frag.put(p, s); }
        @Implementation protected static void glUseProgram(int p) { current = p; }
        @Implementation protected static void glGetShaderiv(int s, int n, int[] a, int o) { a[o] = 1; }
        @Implementation protected static void glGetProgramiv(int p, int n, int[] a, int o) { a[o] = 1; }
        @Implementation protected static int glCheckFramebufferStatus(int t) { return GLES20.GL_FRAMEBUFFER_COMPLETE; }
        @Implementation protected static void glDrawArrays(int m, int f, int c) { Integer s = frag.get(current); draws.add(s == null ? "" : src.get(s).substring(1)); }
        @Implementation protected static void glDrawElements(int m, int c, int t, java.nio.Buffer b) { glDrawArrays(m, 0, c); }
    }

    @Implements(GLUtils.class)
    public static class GlUpload {
        @Implementation protected static void texImage2D(int t, int l, Bitmap b, int bo) { Gl.uploads.add(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)); Gl.uploadWidths.add(b.getWidth()); }
        @Implementation protected static void texImage2D(int t, int l, int f, Bitmap b, int bo) { texImage2D(t, l, b, bo); }
        @Implementation protected static void texSubImage2D(int t, int l, int x, int y, Bitmap b) { texImage2D(t, l, b, 0); }
    }

    public static MediaMetadata png(String name, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bm = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) { bm.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return new MediaMetadata(MediaType.STATIC_IMAGE, f.getPath(), f.getPath());
    }

    /** A 64x36 project of a red image clip (0-5 s) and a blue one (5-10 s). */
    public static Project twoImages() throws Exception {
        Project p = new Project();
        p.prw = 64; p.prh = 36;
        p.clips.add(placed(p, new ImageClip(1, 0, 0, null, png("red.png", Color.RED), 5_000_000L)));
        p.clips.add(placed(p, new ImageClip(2, 5_000_000L, 0, null, png("blue.png", Color.BLUE), 5_000_000L)));
        p.maxUsedItemId = 3; // the next free id (TimelineEditor.nextItemId)
        return p;
    }

    /** Fits the clip's area into the canvas, as ClipManager.createClip does. */
    public static <T extends com.prinevio.videoeditor.model.project.clip.MediaClip> T placed(Project p, T clip) {
        clip.visibilityParams.area.fitCenter(p.prw, p.prh, clip.mediaMetadata.fixedA());
        return clip;
    }

    /** The saved project opened in the editor as the home screen opens it, its preview given a surface. */
    public static CompositionActivity openWithSurface(Project p) throws Exception {
        if (!ConfigAsyncLoader.ins().isConfigLoadSuccess()) StartApp.launch(); // the splash loads the configs
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "preview.json");
        UserStockManager.getInstance().saveJson(p, saved.getPath());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CompositionActivity.class)
                .putExtra(CompositionActivity.EXTRA_SAVE_PATH, saved.getPath());
        CompositionActivity a = Robolectric.buildActivity(CompositionActivity.class, open).setup().get();
        AddMusicTest.idle();
        return withSurface(a);
    }

    /** The window's surface given to the editor's preview, as a device gives it to the SurfaceView's holder callbacks after layout. */
    public static CompositionActivity withSurface(CompositionActivity a) {
        Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (o, m, args) -> m.getName().equals("getSurface") ? surface : null);
        for (SurfaceHolder.Callback cb : shadowOf(a.compositionView.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, PixelFormat.RGBA_8888, 64, 36);
        }
        return a;
    }

    public static boolean await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return cond.getAsBoolean();
    }

    @Test
    public void previewDrawsThePlayheadFrameAndPlaybackAdvancesIt() throws Exception {
        Gl.reset();
        List<String> died = Collections.synchronizedList(new ArrayList<>()); // on a device this ends the app
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> died.add(t.getName() + ": " + e));
        CompositionActivity a = openWithSurface(twoImages());
        TimelineRenderer scene = a.playbackController.timelinePlayer;
        // The first frame (playhead at 0) draws only the red clip's image.
        assertTrue(await(() -> Gl.uploads.contains(Color.RED)));
        assertFalse(Gl.uploads.contains(Color.BLUE));

        // Play: the played time moves on and each tick draws a new frame.
        int drawn = Gl.draws.size();
        a.ivBtnPlayPause.performClick();
        assertTrue(await(() -> scene.currentTime > 200_000L));
        assertTrue(a.playbackController.isPlaying());
        assertTrue(Gl.draws.size() > drawn);
        a.ivBtnPlayPause.performClick();
        assertFalse(a.playbackController.isPlaying());

        // The user scrolls the playhead to 6 s (what TimelineScrollView tells the editor): the
        // frame there draws the blue clip, and only it is shown.
        a.timelineCallback.onTimeChanged(6_000_000L, false);
        assertTrue(await(() -> Gl.uploads.contains(Color.BLUE)));
        assertTrue(scene.clipNodes.get(2).isVisible());
        assertFalse(scene.clipNodes.get(1).isVisible());

        // The play bar's jumps to the end and the start, and the fullscreen preview that back leaves.
        AddMusicTest.click(a.btnJumpToEnd);
        assertEquals(10_000_000L, a.timeLineView.getCurrentTime());
        assertFalse(a.btnJumpToEnd.isEnabled());
        AddMusicTest.click(a.btnJumpToStart);
        assertEquals(0L, a.timeLineView.getCurrentTime());
        AddMusicTest.click(a.btnFullscreen);
        assertTrue(a.compositionView.fullscreen);
        assertEquals(View.GONE, a.timeLineView.getVisibility());
        a.onBackPressed();
        assertFalse(a.compositionView.fullscreen);
        assertEquals(View.VISIBLE, a.timeLineView.getVisibility());
        assertEquals("[]", died.toString());
    }
}
