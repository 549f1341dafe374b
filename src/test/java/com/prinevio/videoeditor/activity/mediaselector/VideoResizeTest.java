/*
 * Tests that the clip picker downscales oversized videos. FakeMediaStore adds a video with a
 * chosen size; picking it shows a progress dialog while panel.converting is set, and awaitEnd
 * pumps the main looper until that ends. The first test checks the copy's size, the saved
 * original-to-copy mapping, the copy in the result intent, and that a second pick reuses the copy
 * without converting. The second test cancels the conversion and checks that nothing is selected
 * or saved.
 */
package com.prinevio.videoeditor.activity.mediaselector;

import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.cell;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.openClipPicker;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.FakeMediaStore;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.media2.MediaType;
import app.mediaselector.panel.MediaPanelView;
import app.stock.StoragePaths;
import app.stock.UserStockManager;
import app.util.JsonUtils;
import files.AssetPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

/** A video over 1280 px picked in the clip picker (mixer select) is downscaled to 1280 px; the copy goes back and the mapping is kept and reused. */
@RunWith(RobolectricTestRunner.class)
public class VideoResizeTest {

    /** Waits (up to 30 s) for the panel's downscale to end; its result is handled on the main thread. */
    static void awaitEnd(MediaPanelView panel) throws InterruptedException {
        // 3000 passes of 10 ms give the 30 s limit; the main looper is idled on each pass, because
        // the result is handled on the main thread.
        for (int i = 0; i < 3000 && panel.converting; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(10); }
        // The message names a timeout; the dialog must be closed once converting clears.
        assertFalse("downscale did not end", panel.converting);
        assertFalse(panel.progressDialog.isShowing());
    }

    @Test
    public void oversizedVideoIsDownscaledHandedBackAndItsMappingReused() throws Exception {
        FakeMediaStore.install();
        // 1920 px wide is over the 1280 px limit.
        File big = FakeMediaStore.add("DCIM/Camera", "big.mp4", 1920, 1080);
        MediaLibraryActivity lib = openClipPicker();
        MediaPanelView panel = lib.mediaPanel;
        cell(panel.gridViews.get(0), 1).performClick();
        // The dialog shows at once on the click, before any conversion result.
        assertTrue(panel.progressDialog.isShowing());
        awaitEnd(panel);
        String copy = lib.selectedMedia.get(0).getPath();
        assertNotEquals(big.getPath(), copy);
        // Reads the copy's own metadata rather than trusting the picker's record.
        MediaMetadata copied = new MediaMetadata(MediaType.VIDEO, copy, copy);               // the copy's own size
        // 1920x1080 scaled to a 1280 px width gives 1080 × 1280 / 1920 = 720 px height.
        assertEquals(List.of(1280, 720), List.of(copied.w, copied.h));
        // The mapping JSON is keyed by the original path, and its value is the copy's path.
        String json = AssetPaths.readFile(StoragePaths.getInstance().getResizeConfigDir() + "user_resize_videos.json");
        assertEquals(copy, JsonUtils.fromJson(json, Map.class).get(big.getPath()));

        tap(lib.findViewById(R.id.add_btn));
        // The result hands back the copy, not the original.
        List<LocalMedia> back = (List<LocalMedia>) shadowOf(lib).getResultIntent().getSerializableExtra("extra_result_media");
        assertEquals(copy, back.get(0).getPath());

        MediaLibraryActivity again = openClipPicker();                       // the same video picked again
        cell(again.mediaPanel.gridViews.get(0), 1).performClick();
        // The saved mapping is found on the second pick, so no conversion starts and no compressor
        // is made.
        assertFalse(again.mediaPanel.converting);
        assertNull(again.mediaPanel.videoCompressor);
        assertEquals(copy, again.selectedMedia.get(0).getPath());
    }

    @Test
    public void cancellingTheDownscaleAddsNothing() throws Exception {
        FakeMediaStore.install();
        // 2560x1440 is over the limit too, so picking it starts a conversion.
        File big = FakeMediaStore.add("DCIM/Camera", "wide.mp4", 2560, 1440);
        MediaLibraryActivity lib = openClipPicker();
        MediaPanelView panel = lib.mediaPanel;
        cell(panel.gridViews.get(0), 1).performClick();
        panel.progressDialog.cancelButton.performClick();
        awaitEnd(panel);
        assertTrue(lib.selectedMedia.isEmpty());
        // Cancelling shows toast nz.
        assertEquals(lib.getString(R.string.nz), ShadowToast.getTextOfLatestToast());
        // No mapping is kept for a cancelled video, so a later pick would convert it again.
        assertNull(UserStockManager.getInstance().getResizeVideoPath(big.getPath()));
    }
}
