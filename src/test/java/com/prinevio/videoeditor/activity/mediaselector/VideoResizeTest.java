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

/** Job 4: a video over 1280 px picked in the clip picker (mixer select) starts its downscale to 1280 px. */
@RunWith(RobolectricTestRunner.class)
public class VideoResizeTest {

    @Test
    public void oversizedVideoStartsItsDownscale() throws Exception {
        FakeMediaStore.install();
        File big = FakeMediaStore.add("DCIM/Camera", "big.mp4", 1920, 1080);
        MediaLibraryActivity lib = openClipPicker();
        MediaPanelView panel = lib.mediaPanel;
        cell(panel.gridViews.get(0), 1).performClick();
        VideoExporter exporter = panel.videoCompressor;
        assertTrue(panel.converting);
        assertEquals(1280, Math.max(exporter.source.width, exporter.source.height));
        // The downscale itself can't end on this host: its video decoder has no stand-in (Robolectric's
        // extractor gives no sample times), so the copy and the user_resize_videos.json mapping that
        // the exporter's success writes are not reached here.
    }
}
