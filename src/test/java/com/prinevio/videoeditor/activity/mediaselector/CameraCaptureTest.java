/*
 * Drives the media library's camera cell end to end over FakeMediaStore. A click asks for the
 * CAMERA permission, and a grant starts ACTION_VIDEO_CAPTURE whose EXTRA_OUTPUT is a new store
 * row. The test plays the camera app itself: it writes a real MP4 to the row's _data path and
 * fills in width, height and duration, then replies RESULT_OK. The capture must then be selected,
 * listed first in the videos grid, and returned by the add button with its 2000 ms duration.
 */
package com.prinevio.videoeditor.activity.mediaselector;

import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.cell;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.openFrom;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.StartApp;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;

import app.mediaselector.panel.MediaPanelView;

import org.junit.Before;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The camera cell asks for the camera, opens the capture app on a new MediaStore row, and the capture is added. */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {

    @Before
    public void store() throws Exception {
        // A fresh in-memory store for each test, with one existing video so the capture lands
        // beside it in DCIM/Camera.
        FakeMediaStore.install();
        FakeMediaStore.add("DCIM/Camera", "clip.mp4", 160, 90);
    }

    @Test
    public void capturedVideoIsAddedToTheSelectionAndTheGrid() throws Exception {
        Activity editor = MediaLibraryActivityTest.newProject();
        MediaLibraryActivity lib = openFrom(editor);
        MediaPanelView panel = lib.mediaPanel;

        // cell lays the grid out first, so the holder at position 0 exists before the click.
        cell(panel.gridViews.get(0), 0).performClick();                    // the camera cell of the videos tab
        assertEquals(Manifest.permission.CAMERA, shadowOf(lib).getLastRequestedPermission().requestedPermissions[0]);
        // Granting the pending request is what lets the library go on to start the capture app
        // that the next line reads.
        StartApp.answerPermissions(lib, true);

        Intent capture = shadowOf(lib).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app records into the row's file and the store fills in what it read.
        String path;
        // The output uri ends in the row id, so FakeMediaStore.query narrows to that row and
        // returns the DCIM/Camera/VID_<id>.mp4 path its insert assigned.
        try (Cursor c = lib.getContentResolver().query(out, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        // The store only names the file, so the test makes its directory before copying the
        // recording there.
        new File(path).getParentFile().mkdirs();
        Files.copy(new File("stubs/server/data/files/stock/videos/1002.mp4").toPath(), new File(path).toPath());
        // Robolectric parses no media, so the retriever and extractor are primed for this exact
        // path before the library inspects the file.
        FakeMediaStore.describeVideo(path, 160, 90);
        ContentValues v = new ContentValues();
        v.put("width", 160);
        v.put("height", 90);
        v.put("duration", 2000);
        // Fills in the row as the store would after reading the recording, so the library's later
        // query of the uri sees 160x90 and 2000 ms.
        lib.getContentResolver().update(out, v, null, null);
        // An empty result intent, so the library has only the uri it created to find the capture.
        shadowOf(lib).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // Lets the work the library posts after the result run before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(1, lib.selectedMedia.size());
        assertEquals(path, lib.selectedMedia.get(0).getPath());
        assertEquals(path, panel.gridAdapters.get(0).mediaList.get(0).getPath());   // shown first in its folder
        tap(lib.findViewById(R.id.add_btn));
        // The add button finishes with the picks as a serializable list under extra_result_media.
        List<LocalMedia> result = (List<LocalMedia>) shadowOf(lib).getResultIntent().getSerializableExtra("extra_result_media");
        assertEquals(path, result.get(0).getPath());
        assertEquals(2000, result.get(0).getDuration());
    }
}
