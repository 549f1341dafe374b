/*
 * Configures an exporter whose video plays in reverse, paired with PCM audio read from the same
 * metadata.
 */
package app.export2;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

public class MetadataRenderer extends VideoExporter {
    public MetadataRenderer(MediaMetadata mediaMetadata) {
        configure(new ReverseVideoRenderer(mediaMetadata), new VideoAudioPcmInput(mediaMetadata));
    }
}
