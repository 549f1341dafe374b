/*
 * Checks three rules behind the media picker, using store data that each test builds. The first
 * covers how the folder list is sorted and that the chosen order carries into the next library
 * session. The second covers how the selection stops at its limit and renumbers after an unpick,
 * and the third which picked videos the clip picker resizes. Each test adds its own files to the
 * empty store that @Before installs, then opens the library through MediaLibraryActivityTest's
 * helpers.
 */
package com.prinevio.videoeditor.activity.mediaselector;

import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.cell;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.names;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.newProject;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.openClipPicker;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.openFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;

import app.mediaselector.panel.MediaPanelView;

import org.junit.Before;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The rules under the picker: folder sorting (kept between sessions), the selection limit, and which picked videos are resized. */
@RunWith(RobolectricTestRunner.class)
public class MediaSelectionRulesTest {

    @Before
    public void store() {
        FakeMediaStore.install();
    }

    @Test
    public void foldersSortByNameDateOrCountAndTheChoiceIsKept() throws Exception {
        // 13 items in three folders (Ants 10, Cats 2, Bees 1); Ants is added between Bees and
        // Cats, so neither add order nor name order matches count order.
        FakeMediaStore.add("Bees", "b1.jpg", 8, 8);
        for (int i = 0; i < 10; i++) FakeMediaStore.add("Ants", "a" + i + ".jpg", 8, 8);
        FakeMediaStore.add("Cats", "c1.jpg", 8, 8);
        FakeMediaStore.add("Cats", "c2.jpg", 8, 8);
        File files = Robolectric.buildActivity(Activity.class).get().getApplicationContext().getFilesDir();
        // Folder modification times in milliseconds give a date order of Ants, Cats, Bees, oldest
        // first.
        new File(files, "Ants").setLastModified(1_000_000_000L);
        new File(files, "Bees").setLastModified(3_000_000_000L);
        new File(files, "Cats").setLastModified(2_000_000_000L);

        MediaLibraryActivity lib = openFrom(newProject());
        MediaPanelView panel = lib.mediaPanel;
        // count, largest first by default; 10 sorts above 2 (numbers, not text)
        assertEquals(List.of("All media:13", "Ants:10", "Cats:2", "Bees:1"), names(panel.folders));
        panel.sortButton.performClick();
        // Name sort starts descending: Cats, Bees, Ants, and All media sorts just below Ants, so
        // it ends up last.
        panel.nameSortButton.performClick();
        assertEquals(List.of("Cats:2", "Bees:1", "Ants:10", "All media:13"), names(panel.folders));
        // The ascending button reverses the same name order.
        panel.ascButton.performClick();
        assertEquals(List.of("All media:13", "Ants:10", "Bees:1", "Cats:2"), names(panel.folders));
        panel.dateEditSortButton.performClick();                              // oldest first; "All" has no folder
        assertEquals(List.of("All media:13", "Ants:10", "Cats:2", "Bees:1"), names(panel.folders));

        // After finishing, a fresh editor and library still show the last sort, date ascending.
        lib.finish();
        assertEquals(List.of("All media:13", "Ants:10", "Cats:2", "Bees:1"), names(openFrom(newProject()).mediaPanel.folders));
    }

    @Test
    public void selectionStopsAtTheLimitAndUnpickingRenumbers() throws Exception {
        for (int i = 0; i < 10; i++) FakeMediaStore.add("Ants", "a" + i + ".jpg", 8, 8);
        MediaLibraryActivity lib = openFrom(newProject());
        MediaPanelView panel = lib.mediaPanel;
        // Positions 1 to 10 are the ten photos after the camera cell, so the tenth click is the
        // one refused.
        for (int i = 1; i <= 10; i++) cell(panel.gridViews.get(1), i).performClick();
        assertEquals(9, lib.selectedMedia.size());                            // the config's maxSelectNum
        // The refusal toast is the nt string formatted with the limit, 9.
        assertEquals(lib.getString(R.string.nt, 9), ShadowToast.getTextOfLatestToast());
        cell(panel.gridViews.get(1), 0).performClick();                       // the camera, at the limit
        // At the limit, the camera cell asks for no permission at all.
        assertNull(org.robolectric.Shadows.shadowOf(lib).getLastRequestedPermission());

        LocalMedia second = lib.selectedMedia.get(1);
        // Position 2 holds the second pick, since the picks followed grid order.
        cell(panel.gridViews.get(1), 2).performClick();                       // unpick the second
        assertEquals(8, lib.selectedMedia.size());
        assertFalse(lib.selectedMedia.contains(second));
        List<Integer> nums = new ArrayList<>();
        for (LocalMedia m : lib.selectedMedia) nums.add(m.getNum());
        // The eight left are renumbered 1 to 8 with no gap.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), nums);
    }

    @Test
    public void onlyVideosOver1280InTheClipPickerAreResized() throws Exception {
        // Three widths around the 1280 bound; only the path and w x h differ, since the bytes are
        // the same stock MP4.
        File hd = FakeMediaStore.add("DCIM", "hd.mp4", 1280, 720);
        File big = FakeMediaStore.add("DCIM", "big.mp4", 1920, 1080);
        File huge = FakeMediaStore.add("DCIM", "huge.mp4", 20000, 1080);    // above the GL texture limit
        MediaLibraryActivity lib = openClipPicker();
        MediaPanelView panel = lib.mediaPanel;
        // the grid lists newest first: huge, big, hd
        cell(panel.gridViews.get(0), 3).performClick();
        assertEquals(hd.getPath(), lib.selectedMedia.get(0).getPath());       // 1280 is kept as it is
        // Position 1 is huge: its resize fails, a toast reports it, nothing is added and no
        // compressor is left on the panel.
        cell(panel.gridViews.get(0), 1).performClick();
        assertEquals("Resize Failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lib.selectedMedia.size());
        assertNull(panel.videoCompressor);

        MediaLibraryActivity plain = openFrom(newProject());                          // the project picker does not resize
        // Position 2 is big, 1920 wide, and it is picked as it is.
        cell(plain.mediaPanel.gridViews.get(0), 2).performClick();
        assertEquals(big.getPath(), plain.selectedMedia.get(0).getPath());
        assertNull(plain.mediaPanel.videoCompressor);
    }
}
