/*
 * Renders a video backwards: each requested time t becomes source time durationUs − t, so with a
 * 10 s duration, 2 s draws the 8 s frame.
 */
package app.export2;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

public class ReverseVideoRenderer extends VideoFrameRenderer {
    public final long durationUs;

    public ReverseVideoRenderer(MediaMetadata metadata) {
        super(metadata);
        durationUs = metadata.durationUs;
    }
    @Override
    public long mapTime(long srcTimeUs) {
        return durationUs - srcTimeUs;
    }
}
