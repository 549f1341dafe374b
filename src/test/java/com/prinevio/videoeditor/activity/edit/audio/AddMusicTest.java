package com.prinevio.videoeditor.activity.edit.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.TextView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.StartApp;
import com.prinevio.videoeditor.config.ConfigAsyncLoader;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.LocalMusic;

import app.music.recent.RecentMusicManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The editor's audio button, a local sound picked, added and kept in recents. */
@RunWith(RobolectricTestRunner.class)
public class AddMusicTest {

    public static void idle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** A tap on a view a user can reach (shown, inside its window), then the main looper idled (ButterKnife ignores a second tap in the same frame). */
    public static void click(android.view.View v) {
        assertOnScreen(v);
        v.performClick();
        idle();
    }

    /** The view is shown and lies inside its window, where a finger reaches it. */
    public static void assertOnScreen(android.view.View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        android.view.View w = v.getRootView();
        for (android.view.View p = v; p != w; p = (android.view.View) p.getParent()) p.computeScroll(); // as a drawn frame would: a pager's running scroll settles
        assertTrue("not on the screen: " + v, v.isShown() && v.getGlobalVisibleRect(r) && r.left >= 0 && r.top >= 0 && r.right <= w.getWidth() && r.bottom <= w.getHeight());
    }

    /** A file in the app's files dir, registered with the retriever as having audio. */
    public static File file(String name, boolean audio) throws Exception {
        return file(RuntimeEnvironment.getApplication().getFilesDir(), name, audio);
    }

    /** The same in dir. */
    public static File file(File dir, String name, boolean audio) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[64]);
        }
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, audio ? "yes" : "no");
        return f;
    }

    /** A small PNG in the app's files dir, as a picked photo. */
    public static LocalMedia png(String name, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bm = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new LocalMedia(f.getPath(), f.getPath(), 0, 1, "image/png", 64, 36);
    }

    /** The media picker the editor just started hands back media. */
    public static void pick(CompositionActivity a, LocalMedia... media) {
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaLibraryActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", new ArrayList<>(Arrays.asList(media))));
        idle();
    }

    /** The editor on a new project with the picked media (none given: one photo), as the home screen's "new" opens it. */
    public static CompositionActivity openEditor(LocalMedia... media) throws Exception {
        if (!ConfigAsyncLoader.ins().isConfigLoadSuccess()) StartApp.launch(); // the splash loads the configs
        CompositionActivity a = Robolectric.buildActivity(CompositionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompositionActivity.class)).setup().get();
        idle();
        pick(a, media.length > 0 ? media : new LocalMedia[]{png("clip.png", 0)});
        return a;
    }

    @Test
    public void importedSoundBecomesAnAttachmentAndStaysInRecents() throws Exception {
        StartApp.launch();
        ShadowEnvironment.addExternalDir("sdcard"); // a device always has shared storage; Robolectric starts with none
        // What CompositionActivity.openAudioGroup sends.
        Intent toAudio = new Intent(RuntimeEnvironment.getApplication(), AudioGroupActivity.class);
        AudioGroupActivity picker = Robolectric.buildActivity(AudioGroupActivity.class, toAudio).setup().get();
        assertTrue("config not loaded: the audio screen closed", !picker.isFinishing());

        // Another tab: the button takes a video's audio track through the media selector.
        click(picker.musicTab);
        click(picker.selectSoundBtn);
        Intent selector = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertTrue(selector.getComponent() != null);

        // The local tab: the button opens the system picker; a file without audio is refused.
        click(picker.localTab);
        click(picker.selectSoundBtn);
        Intent doc = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, doc.getAction());
        shadowOf(picker).receiveResult(doc, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("silent.mp3", false))));
        assertTrue(!picker.isFinishing());
        File song = file("song.mp3", true);
        shadowOf(picker).receiveResult(doc, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(song.getPath(), result.getStringExtra("local_path"));

        // Kept: read back from disk, the next audio screen lists it under recently added.
        RecentMusicManager.instance = null;
        AudioGroupActivity again = Robolectric.buildActivity(AudioGroupActivity.class, toAudio).setup().get();
        TextView title = null;
        for (int i = 0; i < 50 && title == null; i++) {
            Thread.sleep(50);
            idle();
            title = again.findViewById(R.id.tv_sound_title);
        }
        assertEquals("song.mp3", title.getText().toString());

        // The editor's audio button opens this screen; its result becomes a music attachment.
        CompositionActivity editor = openEditor();
        shadowOf(editor).clearNextStartedActivities();
        click(editor.findViewById(R.id.btn_bottom_menu_audio));
        Intent sent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(AudioGroupActivity.class.getName(), sent.getComponent().getClassName());
        shadowOf(editor).receiveResult(sent, shadowOf(picker).getResultCode(), result);
        idle();
        LocalMusic music = null;
        for (AttachmentBase att : editor.projectSession.project.attachments) {
            if (att instanceof LocalMusic) music = (LocalMusic) att;
        }
        assertTrue("no music attachment added", music != null);
        assertEquals(song.getPath(), music.getMediaMetadata().filePath);

    }
}
