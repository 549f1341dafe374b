/*
 * Exercises the local photo and video preview screens that a grid cell's preview button opens from
 * the media library. previewAndAdd plays the library's side: it builds whichever preview class was
 * requested, checks the w*h resolution label, taps add and feeds the preview's result back. One
 * test checks that picks made in previews are numbered in order, and that removing one from a
 * preview renumbers the rest. The other hands the video preview a fake surface to start playback
 * and checks that leaving the screen frees the EGL context and the audio track.
 */
package com.prinevio.videoeditor.activity.mediaselector;

import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.cell;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.openFrom;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;

import app.mediaselector.panel.MediaPanelView;
import app.preview.PreviewPlaybackTest;
import app.timeline2.MediaFileClip;
import egl.EglCore;

import org.junit.Before;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** A grid cell's preview button opens the local photo / video preview; its add button adds the item in the library. */
@RunWith(RobolectricTestRunner.class)
public class LocalPreviewTest {

    /**
     * Two items in one folder; with the camera cell at position 0 of each tab, the video and the
     * photo both sit at position 1 of their grids.
     */
    @Before
    public void store() throws Exception {
        FakeMediaStore.install();
        FakeMediaStore.add("DCIM/Camera", "clip.mp4", 160, 90);
        FakeMediaStore.add("DCIM/Camera", "shot.jpg", 64, 48);
    }

    /** Opens the preview the library started, taps its add button and hands its result back. */
    static Activity previewAndAdd(MediaLibraryActivity lib, String resolution) throws Exception {
        // The preview class is read from the started intent's component, so one helper serves both
        // the photo and the video preview.
        Intent intent = shadowOf(lib).getNextStartedActivityForResult().intent;
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity preview = c.get();
        // tv_resolution shows width*height with an asterisk, for example 64*48 for the JPEG added
        // in store().
        assertEquals(resolution, ((TextView) preview.findViewById(R.id.tv_resolution)).getText().toString());
        tap(preview.findViewById(R.id.tv_add));
        assertTrue(preview.isFinishing());
        // The finished preview's result is not passed on to the library automatically, so it is
        // handed back by hand with the preview's own code and intent.
        shadowOf(lib).receiveResult(intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // The preview is torn down before the library's posted updates run.
        c.destroy();
        ShadowLooper.idleMainLooper();
        return preview;
    }

    /** Leaving a video preview (back: its surface goes, then the screen) frees the player's EGL context and its audio track. */
    @Test
    public void leavingTheVideoPreviewFreesItsPlayer() throws Exception {
        MediaLibraryActivity lib = openFrom(MediaLibraryActivityTest.newProject());
        cell(lib.mediaPanel.gridViews.get(0), 1).findViewById(R.id.preview_btn).performClick();
        Intent intent = shadowOf(lib).getNextStartedActivityForResult().intent;
        ActivityController<LocalVideoPreviewActivity> c = Robolectric.buildActivity(LocalVideoPreviewActivity.class, intent).setup();
        // A Surface over an unattached SurfaceTexture, handed out by a proxy holder whose
        // getSurface returns it and whose other methods return null.
        Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (o, m, args) -> m.getName().equals("getSurface") ? surface : null);
        // These are the callbacks the activity registered on its SurfaceView sv; calling
        // surfaceCreated on them stands in for the system creating the surface.
        Set<SurfaceHolder.Callback> callbacks = shadowOf(c.get().sv).getFakeSurfaceHolder().getCallbacks();
        for (SurfaceHolder.Callback cb : callbacks) cb.surfaceCreated(holder);
        MediaFileClip clip = c.get().clip;
        EglCore egl = clip.eglCore;
        // await polls until playback has created its audio track, which is captured so it can
        // still be checked after release.
        assertTrue(PreviewPlaybackTest.await(() -> clip.audioTrack != null));
        AudioTrack track = clip.audioTrack;

        // The steps follow a real back press: back, pause, surface destroyed, then stop and
        // destroy, so release must still work when the surface goes after pause.
        c.get().onBackPressed();
        c.pause();
        for (SurfaceHolder.Callback cb : callbacks) cb.surfaceDestroyed(holder);
        c.stop().destroy();
        // An invalid EglCore and an uninitialized AudioTrack show that both were freed, and the
        // polling lets a release that finishes on another thread complete.
        assertTrue("EGL context kept", PreviewPlaybackTest.await(() -> !egl.isValid()));
        assertTrue("audio track kept", PreviewPlaybackTest.await(() -> track.getState() == AudioTrack.STATE_UNINITIALIZED));
    }

    @Test
    public void previewsPhotoAndVideoAndAddsThem() throws Exception {
        Activity editor = MediaLibraryActivityTest.newProject();
        MediaLibraryActivity lib = openFrom(editor);
        MediaPanelView panel = lib.mediaPanel;

        // Grid 1 is the pictures tab and grid 0 the videos tab; position 1 in each is the item
        // after the camera cell.
        cell(panel.gridViews.get(1), 1).findViewById(R.id.preview_btn).performClick();
        assertEquals(LocalPhotoPreviewActivity.class, previewAndAdd(lib, "64*48").getClass());
        cell(panel.gridViews.get(0), 1).findViewById(R.id.preview_btn).performClick();
        assertEquals(LocalVideoPreviewActivity.class, previewAndAdd(lib, "160*90").getClass());

        List<String> picked = new ArrayList<>();
        // Each pick is written as name#number, where the number is its place in the selection.
        for (LocalMedia m : lib.selectedMedia) picked.add(new File(m.getPath()).getName() + "#" + m.getNum());
        assertEquals(List.of("shot.jpg#1", "clip.mp4#2"), picked);

        // The photo's preview again: its button now takes it out, back leaves, and the video left is number 1.
        cell(panel.gridViews.get(1), 1).findViewById(R.id.preview_btn).performClick();
        Intent intent = shadowOf(lib).getNextStartedActivityForResult().intent;
        Activity preview = Robolectric.buildActivity(LocalPhotoPreviewActivity.class, intent).setup().get();
        // On an item that is already picked, tv_add takes it out, and back then finishes the
        // preview with a result that carries the removal.
        tap(preview.findViewById(R.id.tv_add));
        tap(preview.findViewById(R.id.nav_btn_back));
        shadowOf(lib).receiveResult(intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(1, lib.selectedMedia.size());
        // The remaining video's check badge in the videos grid now reads 1.
        assertEquals("1", ((TextView) cell(panel.gridViews.get(0), 1).findViewById(R.id.check)).getText().toString());
    }
}
