/*
 * Holds the shared harness for the media library tests and its main end-to-end test. The static
 * helpers open the library the way the editor does (newProject, openClipPicker, openFrom) and wait
 * on background loading (waitFor). They also get past the screen's rapid-click guard (tap) and lay
 * out a RecyclerView so a given position has a bound view (cell). FakeMediaStore stands in for
 * MediaStore: a content provider over an in-memory SQLite table, with real files under the app's
 * files dir. install must run before add or any library query, since it creates the table. The
 * test walks folders, tabs, the selected strip and the add button, then feeds the result to the
 * editor.
 */
package com.prinevio.videoeditor.activity.mediaselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.ClipTools2Test;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.TextLayerPanelsTest;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.model.mediaselector.LocalMediaFolder;

import app.mediaselector.panel.MediaPanelView;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.RuntimeEnvironment;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The editor's new project opens the media library; folders, tabs and picks go back as extra_result_media. */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryActivityTest {

    @Before
    public void store() throws Exception {
        // Five items, 2 in DCIM/Camera and 3 in Pictures/Trips, giving the all-media count of 5
        // checked below.
        FakeMediaStore.install();
        FakeMediaStore.add("DCIM/Camera", "clip.mp4", 160, 90);
        FakeMediaStore.add("DCIM/Camera", "shot.jpg", 64, 48);
        FakeMediaStore.add("Pictures/Trips", "beach.jpg", 64, 48);
        FakeMediaStore.add("Pictures/Trips", "hill.jpg", 48, 64);
        FakeMediaStore.add("Pictures/Trips", "sea.jpg", 48, 64);
    }

    /**
     * Polls done up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so
     * results posted from worker threads are delivered; after a last idle, a false condition fails
     * with timed out.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A new project: the editor opens the picker at once (requestMediaPicker(2, false, REQUEST_PICK_INITIAL_MEDIA)). */
    static CompositionActivity newProject() {
        CompositionActivity editor = Robolectric.buildActivity(CompositionActivity.class).setup().get();
        // Idling runs the editor's posted start-up work, so its picker intent is recorded before
        // openFrom reads it.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** The picker of the quick bar's replace on a picture-in-picture layer (mixer select, one item). */
    static MediaLibraryActivity openClipPicker() throws Exception {
        // An editor with two PNG clips; replaceOnALayer then starts the picker from the quick bar.
        CompositionActivity editor = AddMusicTest.openEditor(AddMusicTest.png("a.png", 0), AddMusicTest.png("b.png", 0));
        ClipTools2Test.replaceOnALayer(editor);
        return openFrom(editor);
    }

    /** The library as the editor's picker request opens it, with its MediaStore folders loaded. */
    static MediaLibraryActivity openFrom(Activity caller) throws InterruptedException {
        // Takes the next intent the caller started for a result, so each openFrom consumes one
        // request.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        MediaLibraryActivity lib = Robolectric.buildActivity(MediaLibraryActivity.class, intent).setup().get();
        // mediaPanel is set only once loading is done, and waitFor keeps idling until then.
        waitFor(() -> lib.mediaPanel != null);
        return lib;
    }

    /** A tap 0.85 s after the last one: the screen drops taps within 800 ms (AppHelper.isRapidClick). */
    static void tap(View v) throws InterruptedException {
        // Both the wall clock and the looper's clock move 850 ms, so the 800 ms guard passes
        // whichever of them it reads.
        Thread.sleep(850);
        ShadowLooper.idleMainLooper(850, java.util.concurrent.TimeUnit.MILLISECONDS);
        v.performClick();
    }

    /**
     * Gives the grid an exact 1080x1920 layout, scrolls so the holder at position is bound, and
     * lays out again so the scroll takes effect; a position with no bound holder makes the final
     * line throw NullPointerException.
     */
    static View cell(RecyclerView grid, int position) {
        ShadowLooper.idleMainLooper();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.scrollToPosition(position);
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each folder becomes name:count, for example Trips:3, the form the folder assertions compare.
     */
    static List<String> names(List<LocalMediaFolder> folders) {
        List<String> out = new ArrayList<>();
        for (LocalMediaFolder f : folders) out.add(f.getName() + ":" + f.getImageNum());
        return out;
    }

    @Test
    public void picksPhotosAndVideosFromFoldersAndTabs() throws Exception {
        CompositionActivity editor = newProject();
        MediaLibraryActivity lib = openFrom(editor);
        MediaPanelView panel = lib.mediaPanel;
        // The all-media folder's name comes from the app's strings, so it is read rather than
        // written out.
        String all = lib.getString(R.string.n7);
        assertEquals(List.of(all + ":5", "Trips:3", "Camera:2"), names(panel.folders));
        // Two photos picked: the second's badge reads 2, and 1 once the first is taken out with the strip's delete.
        cell(panel.gridViews.get(1), 1).performClick();
        cell(panel.gridViews.get(1), 2).performClick();
        assertEquals("2", ((TextView) cell(panel.gridViews.get(1), 2).findViewById(R.id.check)).getText().toString());
        TextLayerPanelsTest.itemAt(lib.selectedRecycler, 0).findViewById(R.id.delete_btn).performClick();
        assertEquals("1", ((TextView) cell(panel.gridViews.get(1), 2).findViewById(R.id.check)).getText().toString());
        // The second delete empties the selection, so the picks below start from nothing.
        TextLayerPanelsTest.itemAt(lib.selectedRecycler, 0).findViewById(R.id.delete_btn).performClick();

        // The album label opens the folder list.
        tap(lib.findViewById(R.id.album_flag_tv));
        assertEquals(View.VISIBLE, panel.folderView.getVisibility());
        cell(panel.folderListView, 2).performClick();                      // Camera
        assertEquals("Camera", lib.albumFlagTv.getText().toString());

        // The pictures tab is page 1 of the pager and videos is page 0.
        panel.picturesTab.performClick();
        assertEquals(1, panel.contentViewPager.getCurrentItem());
        cell(panel.gridViews.get(1), 1).performClick();                    // row 0 is the camera
        panel.videosTab.performClick();
        assertEquals(0, panel.contentViewPager.getCurrentItem());
        cell(panel.gridViews.get(0), 1).performClick();
        assertEquals(View.VISIBLE, lib.selectedPanel.getVisibility());

        tap(lib.findViewById(R.id.add_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(lib).getResultCode());
        Intent result = shadowOf(lib).getResultIntent();
        List<String> picked = new ArrayList<>();
        for (LocalMedia m : (List<LocalMedia>) result.getSerializableExtra("extra_result_media")) picked.add(new File(m.getPath()).getName());
        // Picks come back in the order they were made: the photo from the pictures tab, then the
        // video.
        assertEquals(List.of("shot.jpg", "clip.mp4"), picked);

        // The library's result is handed to the editor against the intent that opened it, and each
        // picked item becomes one clip.
        shadowOf(editor).receiveResult(lib.getIntent(), Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        assertEquals(2, editor.projectSession.project.clips.size());

    }

    /** MediaStore for tests: one SQLite "files" table behind every content://media uri, queried with the app's own selection. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Shared by the provider and the static helpers; install replaces it, so each test starts
         * with an empty store.
         */
        static SQLiteDatabase db;

        /** Registers the store under the "media" authority (empty). */
        static void install() {
            // create(null) opens a memory-backed database.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT,"
                    + " width INTEGER, height INTEGER, duration INTEGER, media_type INTEGER, _size INTEGER, date_added INTEGER)");
            Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        }

        /** A real file in dir (a copy of the stock server's 160x90 MP4, or a JPEG of w x h) and its MediaStore row. */
        static File add(String dir, String name, int w, int h) throws Exception {
            Context ctx = RuntimeEnvironment.getApplication();
            // Files go under the app's files dir, for example files/DCIM/Camera/clip.mp4, and
            // parent directories are made as needed.
            File f = new File(new File(ctx.getFilesDir(), dir), name);
            f.getParentFile().mkdirs();
            // Only the .mp4 suffix marks a video; any other name is written as a JPEG.
            boolean video = name.endsWith(".mp4");
            if (video) {
                // Every video is a copy of the same stock MP4 whatever w and h say, and the size
                // the app sees comes from describeVideo.
                Files.copy(new File("stubs/server/data/files/stock/videos/1001.mp4").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                describeVideo(f.getPath(), w, h);
            } else {
                Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // Filled with one colour before it is written as a JPEG at quality 90.
                bm.eraseColor(0xFF3366CC);
                try (FileOutputStream out = new FileOutputStream(f)) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            ContentValues v = new ContentValues();
            v.put("_data", f.getPath());
            v.put("mime_type", video ? "video/mp4" : "image/jpeg");
            v.put("width", w);
            v.put("height", h);
            v.put("duration", video ? 2000 : 0);
            // media_type 3 for video and 1 for image, the values MediaStore.Files uses.
            v.put("media_type", video ? 3 : 1);
            v.put("_size", f.length());
            // Row ids autoincrement, so they increase in the order add is called.
            db.insert("files", null, v);
            return f;
        }

        /** What a device's retriever and extractor read from a 2 s w x h video (Robolectric parses no media). */
        static void describeVideo(String path, int w, int h) {
            // Each key is registered as a string for this exact path string; any other spelling of
            // the path gets nothing.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + w);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + h);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, w, h);
            // KEY_DURATION is in microseconds: 2_000_000 matches the 2000 ms given to the
            // retriever and the row.
            format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            // One track with a 1024-byte sample, keyed by the path's data source.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[1024]);
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String sel = selection;
            // A uri ending in digits means one row, and its id is ANDed with any caller selection:
            // .../video/media/12 with selection s becomes _id=12 AND (s).
            if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
                sel = "_id=" + uri.getLastPathSegment() + (selection == null ? "" : " AND (" + selection + ")");
            }
            // Every uri reads the one files table; other parts of the path do not filter by media
            // type.
            return db.query("files", projection, sel, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Like the real store, a new row gets its file path in DCIM/Camera.
            ContentValues v = new ContentValues(values);
            // Only a path containing /video/ makes a video row.
            boolean video = uri.getPath().contains("/video/");
            v.put("media_type", video ? 3 : 1);
            // The row is inserted first because its id names the file, so id 7 gives VID_7.mp4.
            long id = db.insert("files", null, v);
            // Only the path is stored and no file is created, so the caller makes the directory
            // and writes the file.
            File f = new File(getContext().getFilesDir(), "DCIM/Camera/" + (video ? "VID_" + id + ".mp4" : "IMG_" + id + ".jpg"));
            ContentValues data = new ContentValues();
            data.put("_data", f.getPath());
            db.update("files", data, "_id=" + id, null);
            // The returned uri is the insert uri plus the id, which query then resolves to this
            // row.
            return ContentUris.withAppendedId(uri, id);
        }

        @Override public String getType(Uri uri) { return null; }
        /**
         * Both delete and update ignore the uri and apply the selection to the whole table, so a
         * null selection touches every row.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return db.delete("files", s, a); }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return db.update("files", v, s, a); }
    }
}
