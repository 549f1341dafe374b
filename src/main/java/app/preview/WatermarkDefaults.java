/*
 * Holds a shared static-image MediaMetadata that WatermarkExporter passes to its TimelineRenderer.
 */
package app.preview;

import app.media2.MediaType;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

public class WatermarkDefaults {
    /**
     * 水印
     */
    public static final MediaMetadata watermarkIcon = new MediaMetadata(MediaType.STATIC_IMAGE,
            "p/a.png", null, 1);
}
