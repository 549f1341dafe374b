package com.prinevio.videoeditor.activity.mediaselector;

import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.cell;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.openClipPicker;
import static com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.export2.VideoExporter;
import app.mediaselector.panel.MediaPanelView;
import app.stock.StoragePaths;
import app.util.JsonUtils;
import files.AssetPaths;

import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivityTest.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/** Job 4: a video over 1280 px picked in the clip picker (mixer select) is downscaled, and the mapping kept for the next pick. */
@RunWith(RobolectricTestRunner.class)
public class VideoResizeTest {

    @Test
    public void oversizedVideoIsDownscaledOnceAndTheCopyReused() throws Exception {
        FakeMediaStore.install();
        File big = FakeMediaStore.add("DCIM/Camera", "big.mp4", 1920, 1080);
        MediaLibraryActivity lib = openClipPicker();
        MediaPanelView panel = lib.mediaPanel;
        cell(panel.gridViews.get(0), 1).performClick();
        VideoExporter exporter = panel.videoCompressor;
        assertTrue(panel.converting);
        assertEquals(1280, Math.max(exporter.source.width, exporter.source.height));
        // Robolectric's MediaCodec gives the encoder no input surface, so the copy is written here and the
        // exporter's own end path reports success (1000).
        Files.copy(new File("/work/main/stubs/server/data/files/stock/videos/1003.mp4").toPath(), new File(exporter.source.destPath).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        exporter.reportError(1000, "done", null, null);
        waitFor(() -> !lib.selectedMedia.isEmpty());
        String resized = lib.selectedMedia.get(0).getPath();
        assertNotEquals(big.getPath(), resized);
        assertTrue(new File(resized).length() > 0);

        File json = new File(StoragePaths.getInstance().getResizeConfigDir(), "user_resize_videos.json");
        Map<String, String> saved = JsonUtils.fromJson(AssetPaths.readFile(json.getPath()), Map.class);
        assertEquals(resized, saved.get(big.getPath()));

        lib.finish();
        MediaLibraryActivity again = openClipPicker();
        cell(again.mediaPanel.gridViews.get(0), 1).performClick();
        assertNull("a second export started", again.mediaPanel.videoCompressor);
        assertEquals(resized, again.selectedMedia.get(0).getPath());
    }
}
